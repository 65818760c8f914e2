/*
 * Checks ParseXml.getData: with no query it gives sixteen items in page order, and with a query,
 * matching ignores case and surrounding spaces, while a blank query returns every item.
 */
package com.obdarex;

import com.obdarex.Models.ItemModel;
import com.obdarex.ParseXml.ParseXml;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParseXmlTest {

    @Test
    public void getDataReturnsEveryItemInOrder() {
        ArrayList<ItemModel> items = ParseXml.getData();
        assertEquals(16, items.size());
        for (int i = 0; i < 16; i++) {
            // Index 12 expects image aig.m and page 13, the same item that the FALAQ search below
            // must return.
            assertEquals("aig." + (char) ('a' + i), items.get(i).Image);
            assertEquals(i + 1, items.get(i).PageIndex);
        }
        assertEquals("Surah Ikhlas,Surah Falaq", items.get(12).Title);
    }

    @Test
    public void searchIgnoresCaseAndSurroundingSpaces() {
        assertEquals(10, ParseXml.getData("  sURAH rahman ").size());
        ArrayList<ItemModel> falaq = ParseXml.getData(" FALAQ");
        assertEquals(1, falaq.size());
        assertEquals("aig.m", falaq.get(0).Image);
        assertEquals(16, ParseXml.getData(" ").size());
        assertTrue(ParseXml.getData("zzz").isEmpty());
    }
}
