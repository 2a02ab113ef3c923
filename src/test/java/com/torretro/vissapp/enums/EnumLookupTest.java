package com.torretro.vissapp.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The look-ups by code and by label that lists and forms use to turn server values into text. */
public class EnumLookupTest {
    @Test
    public void landscapeByLabelAndByCode() {
        assertSame(LandscapeEnum.LJL, LandscapeEnum.valueByName("临江景"));
        assertSame(LandscapeEnum.WU, LandscapeEnum.valueByCode(10494));
        assertNull(LandscapeEnum.valueByName("no such view"));
        assertNull(LandscapeEnum.valueByCode(1));
    }

    @Test
    public void priceResultAndProductByCode() {
        assertEquals("安全总价范围(万元)", PriceResultTypeEnum.valueByCode(2).getText());
        assertNull(PriceResultTypeEnum.valueByCode(3));
        assertSame(ProductTypeEnum.EVALUATE_REPROT, ProductTypeEnum.valueByCode(2));
        assertNull(ProductTypeEnum.valueByCode(-1));
    }
}
