/*
 * Pairs an item index entry with its fuzzy-search score for sorting.
 */
package dev.soltetra.ucg.search;

record Scored(ItemIndex.Entry entry, int score) {}
