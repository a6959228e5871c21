/*
 * Keeps a mod's settings, a click and clock state, a command history, saved command presets and
 * color presets as JSON files under one directory. The constructor loads each file through read,
 * which falls back to defaults, normalizes the values and then writes all five files back. Callers
 * change the public lists and objects on their own thread and then call a save method. That method
 * turns the current state into JSON at once and queues the disk work on one daemon writer thread,
 * so file operations run in the order they were submitted. Exports, imports and preset deletion
 * use the same thread, and flush waits for everything queued so far.
 */
package dev.soltetra.ucg.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import dev.soltetra.ucg.command.Generator;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public final class Storage {
    /**
     * Pretty printing keeps the files readable, and with HTML escaping off, characters such as < >
     * & in commands are written as they are instead of as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * With only one worker thread, two queued writes to the same file cannot overlap or swap
     * order. Because the thread is a daemon, pending work does not keep the JVM alive, which is
     * why flush exists.
     */
    private final java.util.concurrent.ExecutorService writer = java.util.concurrent.Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "ucg-storage"); t.setDaemon(true); return t; });
    public final Path directory;
    /**
     * These fields are public and can be changed directly. Each save method rewrites the whole
     * file from its field, so a change is only kept if a save follows.
     */
    public Config config; public Clicks clicks; public final List<String> history = new ArrayList<>(); public final List<Preset> saved = new ArrayList<>(); public final List<ColorPreset> colors = new ArrayList<>();
    /**
     * Volatile because fail can run on the writer thread while error() is read from another
     * thread. It holds only the most recent failure message.
     */
    private volatile String error = "";
    /**
     * Holds the names of files that could not be read and whose corrupt copy could not be made
     * either. The write method and deletePreset refuse to overwrite these.
     */
    private final Set<String> blockedWrites = new java.util.HashSet<>();
    public static final class Config { public String defaultTarget = "@p"; public boolean autoCreative = false; public boolean enableWrath = true; public String theme = "dark"; }
    /**
     * At load, count is floored at 0 and remainingTicks is clamped to 0..24000. A null clockWorld
     * becomes an empty string.
     */
    public static final class Clicks { public long count = 0, remainingTicks = 0, lastDayTime = 0, blockedUntil = 0; public boolean triggered = false, pending = false; public String clockWorld = ""; }
    /**
     * Validated presets hold immutable copies, so record equality compares loaded, imported and
     * deleted presets by their content.
     */
    public record Preset(String name, String generator, Map<String, String> fields, List<String> commands) {}
    public record ColorPreset(String name, String text, String hex) {}

    /**
     * Loading order matters: the defaultTarget and clockWorld fixes need the parsed objects first.
     * theme is always forced to dark. Only valid history entries are kept, trimmed to 10. Invalid
     * presets are dropped silently, and colors need a name, text and a valid hex. The final saves
     * make the files on disk match this normalized state.
     */
    public Storage(Path directory){this.directory=directory;config=read("config.json",Config.class,new Config());clicks=read("clicks.json",Clicks.class,new Clicks());if(config.defaultTarget==null||config.defaultTarget.isBlank())config.defaultTarget="@p";config.theme="dark";if(clicks.clockWorld==null)clicks.clockWorld="";clicks.count=Math.max(0,clicks.count);clicks.remainingTicks=Math.clamp(clicks.remainingTicks,0,24000);for(String s:read("history.json",String[].class,new String[0]))if(validCommand(s))history.add(s);while(history.size()>10)history.removeLast();for(Preset p:read("saved_commands.json",Preset[].class,new Preset[0])){try{saved.add(validate(p));}catch(Exception ignored){}}for(ColorPreset p:read("color_presets.json",ColorPreset[].class,new ColorPreset[0]))if(p!=null&&p.name()!=null&&p.text()!=null&&validHex(p.hex()))colors.add(p);saveConfig();saveClicks();saveHistory();savePresets();saveColors();}
    public String error(){return error;}
    // On a read failure the file is copied aside; if that copy fails, later writes to it are refused so the original survives.
    private <T> T read(String name,Class<T>type,T fallback){Path p=directory.resolve(name);if(!Files.exists(p))return fallback;try(Reader r=Files.newBufferedReader(p,StandardCharsets.UTF_8)){T v=GSON.fromJson(r,type);if(v==null)throw new IOException("null JSON");return v;}catch(Exception|StackOverflowError e){try{Files.copy(p,directory.resolve(name+".corrupt-"+System.currentTimeMillis()));}catch(IOException failure){blockedWrites.add(name);}fail("Could not read "+name,e);return fallback;}}
    /**
     * Records the message for error() and logs it with the throwable under the UCG logger. It is
     * called from both the caller's thread and the writer thread.
     */
    private void fail(String message,Throwable e){error=message;org.slf4j.LoggerFactory.getLogger("UCG").error(message,e);}
    /**
     * The value is serialized before the async task starts, so later changes to the list do not
     * reach this write. A blocked file gets an already failed future and is not touched. An I/O
     * error is recorded and then rethrown inside the future.
     */
    private java.util.concurrent.CompletableFuture<Void> write(String name,Object value){String data=GSON.toJson(value);if(blockedWrites.contains(name))return java.util.concurrent.CompletableFuture.failedFuture(new IOException("Could not preserve original "+name));return java.util.concurrent.CompletableFuture.runAsync(()->{try{writeAtomic(directory.resolve(name),data);}catch(IOException e){fail("Could not save "+name,e);throw new java.util.concurrent.CompletionException(e);}},writer);}
    /**
     * The temp file is created in the destination's own folder so that the move stays on one file
     * system. The finally block removes the temp file if the move failed; after a successful move
     * it has nothing left to delete.
     */
    private static void writeAtomic(Path destination,String data)throws IOException{Path parent=destination.getParent();Files.createDirectories(parent);Path tmp=Files.createTempFile(parent,".ucg-",".tmp");try{Files.writeString(tmp,data,StandardCharsets.UTF_8);try{Files.move(tmp,destination,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);}catch(AtomicMoveNotSupportedException e){Files.move(tmp,destination,StandardCopyOption.REPLACE_EXISTING);}}finally{Files.deleteIfExists(tmp);}}
    public Path presetDirectory(){return directory.resolve("presets");}
    /**
     * Runs on the writer thread, so it happens after earlier queued writes.
     */
    public java.util.concurrent.CompletableFuture<Path> preparePresetDirectory(){return java.util.concurrent.CompletableFuture.supplyAsync(()->{try{return Files.createDirectories(presetDirectory());}catch(IOException e){fail("Could not create preset folder",e);throw new java.util.concurrent.CompletionException(e);}},writer);}
    // Replaces characters and reserved device names that are not allowed in Windows file names.
    public static String presetFilename(String name){String base=name.strip().replaceAll("[\\x00-\\x1F<>:\"/\\\\|?*]","_").replaceAll("[. ]+$","");if(base.isBlank())base="preset";if(base.matches("(?i)(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(?:\\..*)?"))base="_"+base;return base+".json";}
    /**
     * validate runs on the caller's thread, so an invalid preset throws right away rather than
     * inside the future. If a file with the same name holds a different preset name, numbered
     * names are tried in turn. For example, "a:b" and "a/b" both map to a_b.json, so the second
     * one goes to "a_b (2).json". A file holding the same name is overwritten. The substring drops
     * the five-character ".json".
     */
    public java.util.concurrent.CompletableFuture<Path> exportPreset(Preset preset){Preset snapshot=validate(preset);return java.util.concurrent.CompletableFuture.supplyAsync(()->{try{Files.createDirectories(presetDirectory());String filename=presetFilename(snapshot.name());Path candidate=presetDirectory().resolve(filename);int suffix=2;while(Files.exists(candidate)&&!samePresetName(candidate,snapshot.name())){candidate=presetDirectory().resolve(filename.substring(0,filename.length()-5)+" ("+suffix+").json");suffix++;}writeAtomic(candidate,GSON.toJson(snapshot));return candidate;}catch(IOException e){fail("Could not export preset",e);throw new java.util.concurrent.CompletionException(e);}},writer);}
    /**
     * Any read or parse problem, or a file over 4 MiB, counts as a different name, so that file is
     * never overwritten.
     */
    private static boolean samePresetName(Path path,String name){try{if(Files.size(path)>4*1024*1024)return false;JsonElement element=com.google.gson.JsonParser.parseString(Files.readString(path,StandardCharsets.UTF_8));return element.isJsonObject()&&element.getAsJsonObject().has("name")&&name.equals(element.getAsJsonObject().get("name").getAsString());}catch(Exception|StackOverflowError e){return false;}}
    /**
     * These saves discard the futures their writes return, so failures show up only through
     * error(). remember puts the newest command first and keeps 10. savePreset throws before
     * changing the list if the preset is invalid.
     */
    public void saveConfig(){write("config.json",config);}public void saveClicks(){write("clicks.json",clicks);}public void saveHistory(){write("history.json",history);}public void savePresets(){write("saved_commands.json",saved);}public void saveColors(){write("color_presets.json",colors);}public void remember(String c){history.addFirst(c);while(history.size()>10)history.removeLast();saveHistory();}public void savePreset(Preset p){saved.add(validate(p));savePresets();}
    // Removes the preset from the saved list and from every import file that contains it.
    public java.util.concurrent.CompletableFuture<Void> deletePreset(Preset preset){
        // Uses the normalized form so that it compares equal to the stored and the file-based
        // copies.
        Preset target=validate(preset);
        // Removes every equal entry, not just the first one.
        saved.removeIf(target::equals);
        // A snapshot taken on the caller's thread, before the async task reads anything.
        String remaining=GSON.toJson(List.copyOf(saved));
        // The saved-commands file is queued first, then the legacy import file and the sorted
        // .json files in the preset folder. Files over 4 MiB or with unparsable JSON are skipped.
        // In an array file only the matching entries are dropped, and the file is deleted if
        // nothing is left. A single-object file that matches is deleted. The .trash folder is not
        // a regular file, so it is never scanned.
        return java.util.concurrent.CompletableFuture.runAsync(()->{try{if(blockedWrites.contains("saved_commands.json"))throw new IOException("Could not preserve saved_commands.json");Map<Path,String> edits=new java.util.LinkedHashMap<>();edits.put(directory.resolve("saved_commands.json"),remaining);List<Path>imports=new ArrayList<>();Path legacy=directory.resolve("saved_commands_import.json");if(Files.isRegularFile(legacy))imports.add(legacy);if(Files.isDirectory(presetDirectory()))try(Stream<Path>paths=Files.list(presetDirectory())){imports.addAll(paths.filter(Files::isRegularFile).filter(p->p.getFileName().toString().toLowerCase(java.util.Locale.ROOT).endsWith(".json")).sorted().toList());}for(Path file:imports){if(Files.size(file)>4*1024*1024)continue;JsonElement json;try{json=com.google.gson.JsonParser.parseString(Files.readString(file,StandardCharsets.UTF_8));}catch(com.google.gson.JsonParseException|StackOverflowError ignored){continue;}if(json.isJsonArray()){JsonArray kept=new JsonArray();boolean changed=false;for(JsonElement entry:json.getAsJsonArray()){if(matchesPreset(entry,target))changed=true;else kept.add(entry);}if(changed)edits.put(file,kept.isEmpty()?null:GSON.toJson(kept));}else if(matchesPreset(json,target))edits.put(file,null);}applyDeletion(edits);}catch(IOException|RuntimeException e){fail("Could not delete preset "+target.name(),e);throw new java.util.concurrent.CompletionException(e);}},writer);
    }
    /**
     * An entry that fails to convert or to validate counts as a non-match, so it is kept.
     */
    private static boolean matchesPreset(JsonElement json,Preset target){try{return target.equals(validate(GSON.fromJson(json,Preset.class)));}catch(RuntimeException ignored){return false;}}
    // Backs up each file into .trash first; a null value deletes the file. On failure the touched files are restored from the backups.
    private void applyDeletion(Map<Path,String>edits)throws IOException{Path backup=presetDirectory().resolve(".trash").resolve(System.currentTimeMillis()+"-"+UUID.randomUUID());Files.createDirectories(backup);Map<Path,Path>originals=new java.util.LinkedHashMap<>();int index=0;for(Path file:edits.keySet()){Path copy=null;if(Files.exists(file)){copy=backup.resolve(index+++"-"+file.getFileName());Files.copy(file,copy);}originals.put(file,copy);}List<Path>touched=new ArrayList<>();try{for(Map.Entry<Path,String>edit:edits.entrySet()){touched.add(edit.getKey());if(edit.getValue()==null)Files.deleteIfExists(edit.getKey());else writeAtomic(edit.getKey(),edit.getValue());}}catch(IOException e){for(Path file:touched.reversed())try{Path original=originals.get(file);if(original==null)Files.deleteIfExists(file);else writeAtomic(file,Files.readString(original,StandardCharsets.UTF_8));}catch(IOException rollback){e.addSuppressed(rollback);}throw e;}}
    /**
     * Adds the preset only when no equal one is saved, but saves either way.
     */
    public void restorePreset(Preset preset){if(!saved.contains(preset))saved.add(validate(preset));savePresets();}
    /**
     * A color with the same name is removed first, so the new one ends up last in the list.
     */
    public void saveColor(ColorPreset p){if(p.name()==null||p.name().isBlank()||p.text()==null||!validHex(p.hex()))throw new IllegalArgumentException("Invalid color");colors.removeIf(c->c.name().equals(p.name()));colors.add(p);saveColors();}
    public static boolean validHex(String s){return s!=null&&s.matches("#[0-9a-fA-F]{6}");}
    /**
     * Allows at most 32767 characters and no line breaks, which keeps history and preset commands
     * to one line each.
     */
    private static boolean validCommand(String s){return s!=null&&!s.isBlank()&&s.length()<=32767&&!s.contains("\n")&&!s.contains("\r");}
    /**
     * Rules: a non-blank name of at most 120 characters, 1 to 100 valid commands, and a generator
     * that is empty or the exact name of a Generator constant (valueOf throws otherwise). There
     * may be at most 60 fields, with non-null keys up to 100 characters and non-null values up to
     * 32767. A null generator becomes empty and null fields become an empty map.
     */
    public static Preset validate(Preset p){if(p==null||p.name()==null||p.name().isBlank()||p.name().length()>120||p.commands()==null||p.commands().isEmpty()||p.commands().size()>100||p.commands().stream().anyMatch(c->!validCommand(c))) throw new IllegalArgumentException("Invalid preset"); String g=p.generator()==null?"":p.generator(); if(!g.isEmpty())Generator.valueOf(g); LinkedHashMap<String,String> fields=new LinkedHashMap<>(); if(p.fields()!=null){if(p.fields().size()>60)throw new IllegalArgumentException("Too many fields"); p.fields().forEach((k,v)->{if(k==null||v==null||k.length()>100||v.length()>32767)throw new IllegalArgumentException("Invalid field");fields.put(k,v);});} return new Preset(p.name(),g,Map.copyOf(fields),List.copyOf(p.commands()));}
    /**
     * Goes through write, so it is refused when that name is blocked, and the future completes
     * with the export path.
     */
    public CompletableFuture<Path> exportPresets(){return write("saved_commands_export.json",saved).thenApply(v->directory.resolve("saved_commands_export.json"));}
    /**
     * Listing stops at 1001 files so that going over 1000 can be detected without reading them
     * all. The size total is checked before each file is read. For example, three files of 1.5 MiB
     * fail when the third is reached. A single invalid preset or parse error fails the whole
     * import.
     */
    public CompletableFuture<List<Preset>> readImport(){return CompletableFuture.supplyAsync(()->{try{List<Path>files=new ArrayList<>();Path legacy=directory.resolve("saved_commands_import.json");if(Files.isRegularFile(legacy))files.add(legacy);Files.createDirectories(presetDirectory());try(Stream<Path>stream=Files.list(presetDirectory())){files.addAll(stream.filter(Files::isRegularFile).filter(p->p.getFileName().toString().toLowerCase(java.util.Locale.ROOT).endsWith(".json")).sorted().limit(1_001).toList());}if(files.size()>1_000)throw new IOException("Expected up to 1000 preset files");List<Preset>presets=new ArrayList<>();long totalBytes=0;for(Path file:files){totalBytes+=Files.size(file);if(totalBytes>4*1024*1024)throw new IOException("Import exceeds 4 MiB");JsonElement element=com.google.gson.JsonParser.parseString(Files.readString(file,StandardCharsets.UTF_8));if(element.isJsonArray())for(JsonElement entry:element.getAsJsonArray()){presets.add(validate(GSON.fromJson(entry,Preset.class)));if(presets.size()>1_000)throw new IOException("Expected up to 1000 presets");}else presets.add(validate(GSON.fromJson(element,Preset.class)));if(presets.size()>1_000)throw new IOException("Expected up to 1000 presets");}return List.copyOf(presets);}catch(Exception|StackOverflowError e){throw new java.util.concurrent.CompletionException(e);}},writer);}
    /**
     * Presets already saved are skipped by record equality. These entries are expected to be
     * already validated, as readImport returns them.
     */
    public void importPresets(List<Preset> entries) { for (Preset p : entries) if (!saved.contains(p)) saved.add(p); savePresets(); }
    /**
     * The empty task can only run after every earlier queued task, so waiting on it waits for
     * them. A timeout or interruption is recorded through fail.
     */
    public void flush(){try{writer.submit(()->{}).get(5,java.util.concurrent.TimeUnit.SECONDS);}catch(Exception e){fail("Storage flush interrupted",e);}}}
