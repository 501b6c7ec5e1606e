/*
 * Unit tests for two lookups that need no Android runtime: the phone pattern in Utill and the name
 * and id indexes of JdIndex, each checked with inputs that must pass and inputs that must be
 * refused.
 */
package com.velritix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonTest {

    @Test
    public void isPhoneTakesElevenDigitsStartingOneThreeToNine() {
        assertTrue(Utill.isPhone("13812345678"));
        assertTrue(Utill.isPhone("19912345678"));
        // A second digit of 2 falls outside 3 to 9; then one digit short, one digit too many, and
        // a letter in the last place.
        assertFalse(Utill.isPhone("12812345678"));
        assertFalse(Utill.isPhone("1381234567"));
        assertFalse(Utill.isPhone("138123456789"));
        assertFalse(Utill.isPhone("1381234567a"));
    }

    @Test
    public void indexesByNameAndById() {
        JdIndex index = new JdIndex();
        assertEquals("0", index.getbyNameIndex("北宫门"));
        assertEquals("7", index.getbyNameIndex("佛香阁"));
        assertEquals("25", index.getbyNameIndex("大戏楼"));
        // Unknown keys give "" rather than null. The id index numbers its entries apart from the
        // name index: beigongmen finds nothing by id even though 北宫门 is name 0.
        assertEquals("", index.getbyNameIndex("故宫"));
        assertEquals("0", index.getbyIdIndex("suzhoujie"));
        assertEquals("24", index.getbyIdIndex("daxilou"));
        assertEquals("", index.getbyIdIndex("beigongmen"));
    }
}
