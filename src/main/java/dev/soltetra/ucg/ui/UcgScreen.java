/*
 * A Minecraft client screen with three tabs: a command generator form, a QOL tab listing saved
 * presets or command history, and settings. Each generator keeps its own field map in forms, so
 * values typed for one generator survive switching to another. Edits write into that map and
 * rebuildPreview recomputes the CommandBuilder result, which enables or disables the execute, save
 * and preview buttons. Almost every state change calls init, which clears and rebuilds all widgets
 * from the current tab, generator and selection. Async storage work finishes on the client thread
 * through minecraft.execute, and the wrath controller can lock the screen to the settings tab.
 */
package dev.soltetra.ucg.ui;

import dev.soltetra.ucg.client.ClientController;
import dev.soltetra.ucg.command.CommandBuilder;
import dev.soltetra.ucg.command.Generator;
import dev.soltetra.ucg.data.Storage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

public final class UcgScreen extends UcgBaseScreen {
	private enum Tab { GENERATOR, QOL, SETTINGS }
	private final Screen parent;
	private Tab tab;
	private Generator generator=Generator.GIVE;
	/**
	 * One ordered field map per generator, seeded from its defaults. The maps also hold hidden
	 * "__name_" and "__color_" keys written by the color picker.
	 */
	private final Map<Generator,Map<String,String>> forms=new EnumMap<>(Generator.class);
	private final List<FormWidget> formWidgets=new ArrayList<>();
	/**
	 * baseY is the unscrolled position; an empty label means render draws no caption above the
	 * widget.
	 */
	private record FormWidget(AbstractWidget widget,int baseY,String label){}
	private CommandBuilder.Result result;
	private Button execute,save,previewButton;
	/**
	 * scroll is a pixel offset that the mouse wheel changes in 39-pixel steps, one form row.
	 */
	private int left,top,panelWidth,panelHeight,contentY,formX,formWidth,formBottom,footerY,scroll;
	/**
	 * wasBlocked is the blocked state seen at the last init; tick compares against it to know when
	 * to rebuild.
	 */
	private boolean showSaved=true,wasBlocked;
	private Storage.Preset selected;
	private final List<Button> selectionActions=new ArrayList<>();
	private Button exportAction,importAction;
	/**
	 * These flags stay true while an async import or delete runs, keeping the selection actions
	 * disabled.
	 */
	private boolean importingPresets,deletingPreset;
	private String status="";
	private final ItemStack pot=new ItemStack(Items.DECORATED_POT);

	public UcgScreen(Screen parent,boolean settings){
		super(Component.literal("Soltetra Command Generator").withStyle(ChatFormatting.GOLD));
		this.parent=parent;tab=settings?Tab.SETTINGS:Tab.GENERATOR;
		// Defaults use the default target configured when the screen is built; later changes to
		// that setting do not reach forms that already exist.
		for(Generator g:Generator.values()) forms.put(g,new LinkedHashMap<>(g.defaults(store().config.defaultTarget)));
	}
	private Storage store(){return ClientController.storage;}
	private Map<String,String> values(){return forms.get(generator);}

	@Override protected void init(){
		// The button references are nulled so that rebuildPreview, called on another tab, does not
		// touch buttons from a previous layout.
		clearWidgets();formWidgets.clear();wasBlocked=ClientController.wrath.blocked();previewButton=save=execute=null;
		// The panel is at most 800x560, keeps a 6-pixel margin on small windows and is centred.
		panelWidth=Math.min(800,width-12);panelHeight=Math.min(560,height-12);left=(width-panelWidth)/2;top=(height-panelHeight)/2;
		contentY=top+61;footerY=top+panelHeight-72;formBottom=footerY-6;
		// The three tabs split the width minus 8-pixel gaps; with panelWidth 800, tw is 258 and
		// the tabs start at left+8, left+270 and left+532.
		int tw=(panelWidth-24)/3;
		Button generatorTab=button("tab_generator",left+8,top+32,tw,b->switchTab(Tab.GENERATOR));
		Button qolTab=button("tab_qol",left+12+tw,top+32,tw,b->switchTab(Tab.QOL));
		button("tab_settings",left+16+2*tw,top+32,tw,b->switchTab(Tab.SETTINGS));
		generatorTab.active=!ClientController.wrath.blocked();qolTab.active=generatorTab.active;
		// A blocked state overrides whatever tab was requested, including one chosen through
		// switchTab.
		if(ClientController.wrath.blocked()) tab=Tab.SETTINGS;
		button("close",left+panelWidth-26,top+8,18,b->onClose());
		switch(tab){
			case GENERATOR->initGenerator();
			case QOL->initQol();
			case SETTINGS->initSettings();
		}
	}
	private Button button(String key,int x,int y,int w,Button.OnPress action){
		return addRenderableWidget(Button.builder(Ui.tr(key),action).bounds(x,y,w,20).build());
	}
	private void switchTab(Tab next){tab=next;scroll=0;status="";init();}

	private void initGenerator(){
		// The generator list narrows to 74 pixels when the panel is under 420 wide.
		int side=panelWidth<420?74:100;
		VirtualList<Generator> list=new VirtualList<>(left+8,contentY,side,panelHeight-70,20,Ui.tr("generators"),g->{
			generator=g;scroll=0;init();
		}){
			@Override
			protected void renderRow(GuiGraphics g,Generator v,int x,int y,int w,boolean h,boolean s){
				Ui.text(g,"/"+v.command(),x,y+3,w,v==UcgScreen.this.generator?Ui.GOLD:Ui.TEXT);
			}
		};
		list.setRows(Arrays.asList(Generator.values()));list.selectRow(generator.ordinal());addRenderableWidget(list);

		formX=left+side+18;formWidth=panelWidth-side-28;
		// Two columns appear only when the form is at least 380 wide; with panelWidth 800,
		// formWidth is 672 and each field is (672-10)/2 = 331 wide.
		int columns=formWidth>=380?2:1, fieldWidth=(formWidth-(columns-1)*10)/columns, i=0;
		for(Generator.Field field:generator.fields()){
			// Rows are 39 pixels apart; the extra 13 pixels leave room for the caption that render
			// draws 11 pixels above each widget.
			int x=formX+(i%columns)*(fieldWidth+10), y=contentY+13+(i/columns)*39;i++;
			if(!field.choices().isEmpty()){
				Button b=Button.builder(Component.literal(values().get(field.key())),bt->{
					// Cycles to the next choice and wraps at the end; a stored value that is not a
					// choice gives indexOf -1, so the next choice is the first one.
					int next=(field.choices().indexOf(values().get(field.key()))+1)%field.choices().size();
					values().put(field.key(),field.choices().get(next));bt.setMessage(Component.literal(field.choices().get(next)));rebuildPreview();
				}).bounds(x,y,fieldWidth,20).build();
				b.setTooltip(Tooltip.create(Ui.tr("hint."+field.key())));addForm(b,y,field.key());continue;
			}
			// Fields with a finder, plus message, title and subtitle, give up 44 pixels for a
			// 40-pixel side button and a 4-pixel gap.
			int aux=hasFinder(field.key())||Set.of("message","title","subtitle").contains(field.key())?44:0;
			EditBox edit=new EditBox(font,x,y,fieldWidth-aux,20,Ui.tr("field."+field.key()));edit.setMaxLength(32700);
			edit.setValue(values().getOrDefault(field.key(),""));edit.setHint(Component.literal(field.initial()));
			// Every keystroke is stored in the form map at once and the preview is rebuilt.
			edit.setTooltip(Tooltip.create(Ui.tr("hint."+field.key())));edit.setResponder(v->{values().put(field.key(),v);rebuildPreview();});addForm(edit,y,field.key());
			if(aux>0){
				boolean find=hasFinder(field.key());
				// The side button opens a finder when there is one; otherwise it opens the color
				// picker, which is only the case for message, title and subtitle.
				Button b=Button.builder(Ui.tr(find?"find":"color"),bt->{if(find)openFinder(field.key());else openColor(field.key(),false);}).bounds(x+fieldWidth-40,y,40,20).build();
				b.setTooltip(Tooltip.create(Ui.tr(find?"finder_hint":"color_hint")));addForm(b,y,"");
			}
		}
		// The three footer buttons share the form width with 6-pixel gaps.
		moveForm();int bw=(formWidth-12)/3;
		// The button checks validity again, because the action does not depend on the button's
		// active flag alone.
		execute=button("execute",formX,top+panelHeight-27,bw,b->{if(result.valid())ClientController.execute(result.commands());});
		save=button("save",formX+bw+6,top+panelHeight-27,bw,b->saveForm());
		previewButton=button("preview",formX+2*(bw+6),top+panelHeight-27,bw,b->{if(result.valid())minecraft.setScreen(new CommandReviewScreen(this,result.commands()));});
		rebuildPreview();
	}
	/**
	 * For the DATA generator, path and value also get a finder button.
	 */
	private boolean hasFinder(String key){
		return Set.of("item","item_data","nbt","attribute","entity","enchantment","effect","block").contains(key)||(generator==Generator.DATA&&Set.of("path","value").contains(key));
	}
	/**
	 * item opens the item browser; item_data, nbt and any DATA field open the property browser
	 * with the live map; anything else opens a registry browser. Picking an attribute also fills
	 * value with its default, so a default of 1.0 becomes "1" after stripTrailingZeros.
	 */
	private void openFinder(String key){
		if(key.equals("item")) minecraft.setScreen(new ItemBrowserScreen(this,id->values().put(key,id)));
		else if(key.equals("item_data")||key.equals("nbt")||generator==Generator.DATA) minecraft.setScreen(new PropertyBrowserScreen(this,generator,values()));
		else minecraft.setScreen(new RegistryBrowserScreen(this,key,id->{values().put(key,id);if(key.equals("attribute")){Attribute a=BuiltInRegistries.ATTRIBUTE.get(ResourceLocation.parse(id));if(a!=null)values().put("value",BigDecimal.valueOf(a.getDefaultValue()).stripTrailingZeros().toPlainString());}}));
	}
	/**
	 * addWidget keeps these out of the normal renderable list because render draws them itself
	 * under a scissor.
	 */
	private void addForm(AbstractWidget w,int y,String label){addWidget(w);formWidgets.add(new FormWidget(w,y,label));}
	/**
	 * A widget is shown only when its whole 20-pixel height lies between contentY+10 and
	 * formBottom. Hidden widgets lose focus so that typing cannot reach a box that is off screen.
	 */
	private void moveForm(){for(FormWidget f:formWidgets){f.widget().setY(f.baseY()-scroll);f.widget().visible=f.widget().getY()>=contentY+10&&f.widget().getY()+20<=formBottom;if(!f.widget().visible)f.widget().setFocused(false);}}
	/**
	 * Execute also needs a player in the world and no wrath block; save and preview need only a
	 * valid result.
	 */
	private void rebuildPreview(){result=CommandBuilder.build(generator,values());if(execute!=null)execute.active=result.valid()&&minecraft.player!=null&&!ClientController.wrath.blocked();if(save!=null)save.active=result.valid();if(previewButton!=null)previewButton.active=result.valid();}
	/**
	 * Fields and commands are copied now, with an empty name. The name typed in the text input
	 * screen is added to a new Preset built from that copy.
	 */
	private void saveForm(){if(!result.valid())return;Storage.Preset p=new Storage.Preset("",generator.name(),Map.copyOf(values()),result.commands());minecraft.setScreen(new TextInputScreen(this,Ui.tr("preset_name"),"/"+generator.command(),120,n->store().savePreset(new Storage.Preset(n,p.generator(),p.fields(),p.commands()))));}
	/**
	 * The chosen name and hex are stored under hidden keys. For item_data the JSON is wrapped as a
	 * custom_name component, with backslashes escaped before single quotes so the quote escapes
	 * are not doubled.
	 */
	private void openColor(String key,boolean alias){
		String name=values().getOrDefault("__name_"+key,alias?values().getOrDefault(key,"Player"):"Soltetra");String hex=values().getOrDefault("__color_"+key,"#FFAA00");
		minecraft.setScreen(new ColorScreen(this,name,hex,p->{values().put("__name_"+key,p.text());values().put("__color_"+key,p.hex());if(!alias){String json=ColorScreen.json(p);values().put(key,key.equals("item_data")?"[minecraft:custom_name='"+json.replace("\\","\\\\").replace("'","\\'")+"']":json);}}));
	}

	private void initQol(){
		// Four buttons share the row with 6-pixel gaps, so each is (w-18)/4 wide.
		selectionActions.clear();int x=left+10,w=panelWidth-20,bw=(w-18)/4;
		button("saved",x,contentY+25,bw,b->{showSaved=true;selected=null;init();});
		button("history",x+bw+6,contentY+25,bw,b->{showSaved=false;selected=null;init();});
		// Export works only on a selected saved preset. The button is disabled while the write
		// runs, and updateSelectionActions sets it again once the status is posted.
		Button export=button("export",x+2*(bw+6),contentY+25,bw,b->{if(showSaved&&selected!=null){b.active=false;store().exportPreset(selected).whenComplete((path,error)->minecraft.execute(()->{status=error==null?Ui.tr("export_done",path.getFileName().toString()).getString():Ui.tr("io_error").getString();updateSelectionActions();}));}});
		exportAction=export;export.active=false;export.setTooltip(Tooltip.create(Ui.tr("export_hint")));
		// After the read completes, the entries are imported and init runs only if this screen is
		// still the one shown.
		Button imp=button("import",x+3*(bw+6),contentY+25,bw,b->{importingPresets=true;updateSelectionActions();store().readImport().whenComplete((entries,error)->minecraft.execute(()->{importingPresets=false;if(error==null){store().importPresets(entries);status=Ui.tr("import_done",entries.size()).getString();}else status=Ui.tr("import_failed").getString();if(minecraft.screen==this)init();}));});
		importAction=imp;imp.setTooltip(Tooltip.create(Ui.tr("import_hint")));
		// The button is disabled while the directory is prepared. A failure to open the folder is
		// caught and reported in status instead of being thrown.
		button("preset_folder",x,contentY+51,w,b->{b.active=false;store().preparePresetDirectory().whenComplete((path,error)->minecraft.execute(()->{b.active=true;if(error!=null){status=Ui.tr("io_error").getString();return;}try{Util.getPlatform().openFile(path.toFile());status=Ui.tr("preset_folder_path",path.toAbsolutePath().toString()).getString();}catch(RuntimeException e){status=Ui.tr("folder_open_failed").getString();}}));}).setTooltip(Tooltip.create(Ui.tr("preset_folder_hint")));
		// Each 32-pixel row shows the preset name and its first command.
		VirtualList<Storage.Preset> presets=new VirtualList<>(x,contentY+77,w,Math.max(24,panelHeight-183),32,Ui.tr(showSaved?"saved":"history"),p->{selected=p;updateSelectionActions();}){@Override protected void renderRow(GuiGraphics g,Storage.Preset p,int px,int py,int rw,boolean h,boolean s){Ui.text(g,p.name(),px,py+1,rw,Ui.GOLD);Ui.text(g,p.commands().getFirst(),px,py+14,rw,Ui.MUTED);}};
		// History strings become pseudo-presets with an empty generator and a single command, so
		// loading them opens the review screen.
		List<Storage.Preset> rows=showSaved?List.copyOf(store().saved):store().history.stream().map(s->new Storage.Preset(s,"",Map.of(),List.of(s))).toList();
		presets.setRows(rows);
		// The selection survives a rebuild only if an equal preset is still in the rows; otherwise
		// it is cleared.
		int selectedIndex=selected==null?-1:rows.indexOf(selected);
		if(selectedIndex>=0)presets.selectRow(selectedIndex);else selected=null;
		addRenderableWidget(presets);
		selectionActions.add(button("load",x,top+panelHeight-29,bw,b->loadSelected()));
		selectionActions.add(button("copy",x+bw+6,top+panelHeight-29,bw,b->{if(selected!=null)ClientController.copy(String.join("\n",selected.commands()));}));
		selectionActions.add(button("execute",x+2*(bw+6),top+panelHeight-29,bw,b->{if(selected!=null)ClientController.execute(selected.commands());}));
		selectionActions.add(button("delete",x+3*(bw+6),top+panelHeight-29,bw,b->deleteSelected()));
		updateSelectionActions();
	}
	private void updateSelectionActions(){
		// Per-row actions need a selection and no import or delete in progress; export also needs
		// the saved view.
		boolean active=selected!=null&&!deletingPreset&&!importingPresets;
		for(Button b:selectionActions)b.active=active;
		if(exportAction!=null)exportAction.active=active&&showSaved;
		if(importAction!=null)importAction.active=!deletingPreset&&!importingPresets;
	}
	private void deleteSelected(){
		if(selected==null||deletingPreset)return;
		Storage.Preset target=selected;
		// Deleting from history is synchronous and rebuilds at once.
		if(!showSaved){store().history.remove(target.commands().getFirst());store().saveHistory();selected=null;status=Ui.tr("deleted_history").getString();init();return;}
		deletingPreset=true;status=Ui.tr("deleting_preset",target.name()).getString();updateSelectionActions();
		// On failure the preset is put back with restorePreset and selected again, so the list
		// still shows it.
		store().deletePreset(target).whenComplete((ignored,error)->minecraft.execute(()->{deletingPreset=false;if(error!=null){store().restorePreset(target);selected=target;status=Ui.tr("delete_failed").getString();}else{selected=null;status=Ui.tr("deleted_preset",target.name()).getString();}if(minecraft.screen==this)init();}));
	}
	/**
	 * Presets with a known generator name merge their fields into that generator's form and open
	 * the generator tab. A blank name or an unknown enum name falls through to the review screen.
	 */
	private void loadSelected(){if(selected==null)return;if(selected.generator()!=null&&!selected.generator().isEmpty())try{generator=Generator.valueOf(selected.generator());forms.get(generator).putAll(selected.fields());switchTab(Tab.GENERATOR);return;}catch(IllegalArgumentException ignored){}minecraft.setScreen(new CommandReviewScreen(this,selected.commands()));}

	private void initSettings(){
		// Settings reuses the form widget list, scroll and clipping of the generator tab.
		formX=left+14;formWidth=panelWidth-28;formBottom=top+panelHeight-28;int y=contentY+14;
		// The target is saved only when CommandBuilder.target accepts it; an invalid value leaves
		// the config unchanged and shows a status message.
		EditBox target=new EditBox(font,formX,y,formWidth,20,Ui.tr("default_target"));target.setMaxLength(512);target.setValue(store().config.defaultTarget);target.setTooltip(Tooltip.create(Ui.tr("hint.target")));target.setResponder(v->{try{store().config.defaultTarget=CommandBuilder.target(v.strip());store().saveConfig();status="";}catch(IllegalArgumentException e){status=Ui.tr("bad_target").getString();}});addForm(target,y,"default_target");y+=40;
		Button creative=Button.builder(toggleText("auto_creative",store().config.autoCreative),b->{store().config.autoCreative=!store().config.autoCreative;store().saveConfig();b.setMessage(toggleText("auto_creative",store().config.autoCreative));}).bounds(formX,y,formWidth,20).build();creative.setTooltip(Tooltip.create(Ui.tr("creative_hint")));addForm(creative,y,"");y+=28;
		// The toggle may change the blocked state, so the whole screen is rebuilt.
		Button wrath=Button.builder(toggleText("wrath",store().config.enableWrath),b->{ClientController.wrath.toggle(!store().config.enableWrath);init();}).bounds(formX,y,formWidth,20).build();wrath.setTooltip(Tooltip.create(Ui.tr("wrath_hint")));addForm(wrath,y,"");y+=28;
		// The theme button is inactive and does nothing when pressed.
		Button theme=Button.builder(Ui.tr("theme_dark"),b->{}).bounds(formX,y,formWidth,20).build();theme.active=false;addForm(theme,y,"");y+=28;
		addForm(Button.builder(Ui.tr("color_presets"),b->minecraft.setScreen(new ColorScreen(this,"Soltetra","#FFAA00",p->{}))).bounds(formX,y,formWidth,20).build(),y,"");moveForm();
	}
	private Component toggleText(String key,boolean v){return Ui.tr(key).copy().append(": ").append(Ui.tr(v?"on":"off"));}

	@Override public boolean mouseScrolled(double mx,double my,double horizontal,double vertical){
		// Scrolling is limited to whole 39-pixel rows. If the last widget's bottom is 80 pixels
		// below formBottom, (80+38)/39 = 3 gives a maximum scroll of 117.
		if((tab==Tab.GENERATOR||tab==Tab.SETTINGS)&&mx>=formX&&mx<formX+formWidth&&my>=contentY&&my<formBottom){int last=formWidgets.stream().mapToInt(FormWidget::baseY).max().orElse(contentY)+20;int max=Math.max(0,(last-formBottom+38)/39*39);scroll=Math.clamp(scroll-(int)(vertical*39),0,max);moveForm();return true;}return super.mouseScrolled(mx,my,horizontal,vertical);
	}
	/**
	 * The click area is the 16x16 pot icon drawn at left+9, top+10.
	 */
	@Override public boolean mouseClicked(double mx,double my,int button){if(button==GLFW.GLFW_MOUSE_BUTTON_LEFT&&ClientController.wrath.potVisible()&&mx>=left+9&&mx<left+25&&my>=top+10&&my<top+26){ClientController.wrath.click();return true;}return super.mouseClicked(mx,my,button);}
	/**
	 * A change in the blocked state triggers a rebuild; the execute button is refreshed each tick
	 * because the player can appear or leave without any form edit.
	 */
	@Override public void tick(){if(wasBlocked!=ClientController.wrath.blocked())init();if(tab==Tab.GENERATOR&&execute!=null)execute.active=result!=null&&result.valid()&&minecraft.player!=null&&!ClientController.wrath.blocked();}
	/**
	 * Config and click counts are saved before the parent screen is restored.
	 */
	@Override public void onClose(){store().saveConfig();store().saveClicks();minecraft.setScreen(parent);}

	@Override public void render(GuiGraphics g,int mx,int my,float dt){
		Ui.background(g,width,height);Ui.panel(g,left,top,panelWidth,panelHeight);
		if(ClientController.wrath.potVisible())Ui.item(g,pot,left+9,top+10);
		int titleWidth=Math.min(font.width(title),Math.max(100,(panelWidth-66)*3/5));Ui.text(g,title.getString(),left+31,top+14,titleWidth,Ui.GOLD);
		String phrase=ClientController.wrath.phrase();int phraseX=left+41+titleWidth,phraseWidth=left+panelWidth-33-phraseX;
		// A phrase that is too long is cut to fit with an ellipsis, and hovering shows the full
		// phrase as a wrapped tooltip up to 320 pixels wide.
		if(!phrase.isEmpty()&&phraseWidth>20){String shown=font.width(phrase)<=phraseWidth?phrase:font.plainSubstrByWidth(phrase,Math.max(0,phraseWidth-font.width("…")))+"…";Ui.text(g,shown,phraseX,top+14,phraseWidth,0xFFFFCC55);if(mx>=phraseX&&mx<phraseX+phraseWidth&&my>=top+6&&my<top+30)g.renderTooltip(font,font.split(Component.literal(phrase),Math.min(320,width-24)),mx,my);}
		// Form captions are drawn under the same scissor as the widgets. Colored fields append the
		// chosen name in its color, using 0xFFAA00 when the hex is invalid, and the ↕ mark shows
		// when content extends past formBottom.
		if(tab==Tab.GENERATOR||tab==Tab.SETTINGS){g.enableScissor(formX-1,contentY,formX+formWidth+1,formBottom);for(FormWidget f:formWidgets){if(!f.widget().visible)continue;if(!f.label().isEmpty()){Component label=Ui.tr(f.label().equals("default_target")?"default_target":"field."+f.label());if(tab==Tab.GENERATOR&&Set.of("message","title","subtitle").contains(f.label())&&values().containsKey("__name_"+f.label())){String hex=values().getOrDefault("__color_"+f.label(),"#FFAA00");int color=Storage.validHex(hex)?Integer.parseInt(hex.substring(1),16):0xFFAA00;label=label.copy().append(" · ").append(Component.literal(values().get("__name_"+f.label())).withColor(color));}g.drawString(font,Language.getInstance().getVisualOrder(font.substrByWidth(label,f.widget().getWidth())),f.widget().getX(),f.widget().getY()-11,Ui.MUTED,false);}f.widget().render(g,mx,my,dt);}g.disableScissor();int last=formWidgets.stream().mapToInt(FormWidget::baseY).max().orElse(contentY)+20;if(last>formBottom)g.drawString(font,"↕",formX+formWidth-6,formBottom-8,Ui.GOLD,false);}
		// The preview box shows the command count, the first command and the second if there is
		// one, or the builder's error in red.
		if(tab==Tab.GENERATOR&&result!=null){g.fill(formX,footerY,formX+formWidth,footerY+37,0xFF0E1012);if(result.valid()){g.drawString(font,Ui.tr("preview_count",result.commands().size()),formX+4,footerY+3,Ui.GOLD,false);Ui.text(g,result.commands().getFirst(),formX+4,footerY+15,formWidth-8,Ui.TEXT);if(result.commands().size()>1)Ui.text(g,result.commands().get(1),formX+4,footerY+25,formWidth-8,Ui.MUTED);}else Ui.text(g,result.error(),formX+4,footerY+12,formWidth-8,0xFFFF7777);}
		if(tab==Tab.QOL){Ui.text(g,Ui.tr("qol_item").getString(),left+10,contentY,panelWidth-20,Ui.TEXT);Ui.text(g,Ui.tr("qol_entity").getString(),left+10,contentY+12,panelWidth-20,Ui.MUTED);}
		// The wrath counters appear in the settings footer only while there is no status message.
		if(tab==Tab.SETTINGS&&status.isBlank())Ui.text(g,Ui.tr("wrath_status",store().clicks.count,store().clicks.remainingTicks).getString(),left+14,top+panelHeight-17,panelWidth-28,Ui.MUTED);
		// On QOL, status sits higher so it does not overlap the bottom row of buttons.
		if(!status.isBlank())Ui.text(g,status,left+10,top+panelHeight-(tab==Tab.QOL?42:17),panelWidth-20,Ui.GOLD);
		if(!store().error().isBlank())Ui.text(g,store().error(),left+35,top+25,panelWidth-80,0xFFFF7777);
		super.render(g,mx,my,dt);
	}
}
