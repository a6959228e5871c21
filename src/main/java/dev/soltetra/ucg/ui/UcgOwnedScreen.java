/*
 * Empty marker interface; UcgBaseScreen implements it, so its subclasses carry the tag.
 */
package dev.soltetra.ucg.ui;

public interface UcgOwnedScreen {
}
