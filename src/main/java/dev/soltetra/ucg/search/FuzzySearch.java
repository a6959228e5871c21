package dev.soltetra.ucg.search;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Word-by-word fuzzy matching for the finders. Lower scores are better matches; a negative score
 * means no match.
 */
public final class FuzzySearch {
    private FuzzySearch() {
    }

    /**
     * Lower case, accents dropped, and every run of punctuation or spaces folded to one space, so
     * "Diamond_Sword!" and "diamond sword" read the same.
     */
    public static String normalize(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").strip();
    }

    /**
     * Every word of the query must match, or the result is -1. Per word, from best to worst: the
     * name starts with it (0), a word inside the name does (1), the id (2), the mod (3) or a tag
     * (4) contains it, or its letters appear in order within one word of the name (5). The score
     * is the sum. A blank query matches everything with 0.
     */
    public static int score(String query, String name, String id, String mod, List<String> tags) {
        String n = normalize(name), i = normalize(id), m = normalize(mod);
        List<String> t = tags.stream().map(FuzzySearch::normalize).toList();
        int total = 0;
        for (String word : normalize(query).split(" ")) {
            if (word.isEmpty()) continue;
            int rank;
            if (n.startsWith(word)) rank = 0;
            else if (n.contains(" " + word)) rank = 1;
            else if (i.contains(word)) rank = 2;
            else if (m.contains(word)) rank = 3;
            else if (t.stream().anyMatch(tag -> tag.contains(word))) rank = 4;
            else if (Arrays.stream(n.split(" ")).anyMatch(part -> inOrder(word, part))) rank = 5;
            else return -1;
            total += rank;
        }
        return total;
    }

    private static boolean inOrder(String word, String text) {
        int at = 0;
        for (char c : word.toCharArray()) {
            at = text.indexOf(c, at) + 1;
            if (at == 0) return false;
        }
        return true;
    }
}
