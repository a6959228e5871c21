/*
 * Checks text normalization and how a query ranks one fixed entry: name, id, pack and tags. Lower
 * scores are better, and -1 means no match.
 */
package dev.soltetra.ucg.search;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class FuzzySearchTest {
    private static int score(String query) {
        return FuzzySearch.score(query, "Diamond Sword", "minecraft:diamond_sword", "Soltetra Pack", List.of("minecraft:swords"));
    }

    @Test
    void normalizeFoldsCaseAccentsAndPunctuation() {
        assertEquals("creme brulee 2", FuzzySearch.normalize("  Crème_Brûlée!!2 "));
    }

    @Test
    void everyWordMustMatchAndBetterMatchesScoreLower() {
        assertEquals(0, score("  "));
        assertEquals(-1, score("diamond axe"));
        // Tiers, in order: name prefix, name word, id, pack, tag, then letters in order ("dmd").
        assertEquals(List.of(0, 1, 2, 3, 4, 5), List.of(score("dia"), score("swo"), score("minecraft"), score("pack"), score("swords"), score("dmd")));
        assertEquals(1, score("DIAMOND, Sword"));
        // "dsw" must fail every tier.
        assertEquals(-1, score("dsw"));
    }
}
