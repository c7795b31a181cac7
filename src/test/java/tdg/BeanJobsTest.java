/*
 * Checks smaller services around the Perspective bean: locale-driven number and date formatting,
 * the build version lookup, colour blending along a pin stripe, relative URL resolution, the
 * simple group label source and the bean introspection data. Each test builds its own Perspective,
 * so no state is shared between tests. Formatting and URL resolution both read settings from the
 * Perspective passed in, so the tests change m_Locale or the document base between calls and check
 * that the next result follows the change.
 */
package tdg;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.net.URL;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import tdg.draw.ColorObj;
import tdg.draw.ColorPinObj;
import tdg.draw.ColorPinStripeObj;
import tdg.net.TDGRelativeURL;
import tdg.utilities.beans.TDGSimpleBeanInfo;
import tdg.utilities.beans.TDGSimplePropertyDescriptor;

class BeanJobsTest
{
    @Test
    void numberFormatsFollowTheBeansLocale()
    {
        Perspective p = new Perspective();
        // Fixing the locale makes separators and currency symbols predictable; otherwise the
        // results would follow the JVM default locale.
        p.m_Locale = Locale.US;
        // The general format scales 2,500,000 to millions with one decimal, giving 2.5M. The K and
        // M formats below round to whole units, so 1500 becomes 2K and 2,600,000 becomes 3M.
        assertEquals("2.5M", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_GENERAL, 2500000, null));
        assertEquals("25.3%", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_PERCENT_1, 0.2534, null));
        assertEquals("$1,234.50", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_CURRENCY, 1234.5, null));
        assertEquals("2K", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_K, 1500, null));
        // In the K-scaled currency form, the minus sign goes before the currency symbol.
        assertEquals("-$2K", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_CURRENCY_K, -1500, null));
        assertEquals("3M", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_M, 2600000, null));
        p.m_Locale = Locale.GERMANY;
        // German currency output puts a non-breaking space before the euro sign, and it is turned
        // into a plain space for the comparison.
        assertEquals("1.234,50 \u20ac", TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_CURRENCY, 1234.5, null).replace('\u00a0', ' '));
        // A value of 0 is formatted as a date, and only the year 1970 is checked, leaving the rest
        // of the long form to the locale.
        String szDate = TDGNumberFormat.toString(p, TDGNumberFormat.FORMAT_DATE_LONG, 0, null);
        assertTrue(szDate.contains("1970"), szDate);
    }

    @Test
    void versionComesFromTheBuild()
    {
        assertEquals("1.0.0", VersionInfo.getProperty(Perspective.class, VersionInfo.BUILD_VERSION));
        // The source URL shows which resource file the version properties were read from.
        assertTrue(VersionInfo.getProperty(Perspective.class, VersionInfo.SOURCE_URL).endsWith("tdg/version.txt"));
    }

    @Test
    void colorStripeBlendsBetweenPins()
    {
        ColorPinStripeObj stripe = new ColorPinStripeObj();
        ColorObj color = new ColorObj();
        // With no inserted pins, position 0.25 yields blue at 0.75. This fits a linear blend from
        // full blue at 0 to black at 1.
        stripe.getColorAt(0.25, color);
        assertEquals(new ColorObj(0, 0, 0.75, 1), color);
        stripe.insertPin(0.5, new ColorObj(1, 0, 0, 1), new ColorObj(1, 0, 0, 1));
        // The red pin at 0.5 now bounds the blend, so 0.75 lies halfway between red at 0.5 and
        // black at 1, which gives red 0.5.
        stripe.getColorAt(0.75, color);
        assertEquals(new ColorObj(0.5, 0, 0, 1), color);
        // A pin position outside 0..1 is rejected with AssertionException as soon as the pin is
        // built.
        assertThrows(AssertionException.class, () -> new ColorPinObj(1.5, color, color));
    }

    @Test
    void relativeUrlsResolveAgainstTheDocumentBaseOrTheWorkingFolder() throws Exception
    {
        Perspective p = new Perspective();
        // With no document base set, the relative path resolves against the working folder named
        // by user.dir.
        URL here = TDGRelativeURL.getURL(p, "cfg/x.txt");
        assertEquals(new File(System.getProperty("user.dir"), "cfg/x.txt").getAbsolutePath(), new File(here.getPath()).getPath());
        p.setDocumentBase(new URL("http://example.org/charts/page.html"));
        // Once a base is set, the last path segment of the page URL is replaced, so page.html
        // gives way to cfg/x.txt.
        assertEquals("http://example.org/charts/cfg/x.txt", TDGRelativeURL.getURL(p, "cfg/x.txt").toString());
        assertEquals("http://www.example.org", TDGRelativeURL.getURL(p, "www.example.org").toString());
    }

    @Test
    void simpleGroupLabelsFollowTheBeansGroups()
    {
        Perspective p = new Perspective();
        for (int g = 0; g < 8; g++)
            p.setData(0, g, Double.valueOf(g));
        TDGNestedLabel simple = new TDGSimpleGroupLabels(p);
        assertEquals(8, simple.getNumLabelsOnLevel(0));
        // With no group labels set, names are generated from a zero-based index, so the eighth of
        // eight groups is Group 7.
        assertEquals("Group 7", simple.getAllLabels(0).lastElement());
    }

    @Test
    void beanInfoDescribesThePerspective() throws Exception
    {
        // Introspector finds PerspectiveBeanInfo by the JavaBeans naming convention, which is how
        // its descriptors reach this call.
        BeanInfo info = Introspector.getBeanInfo(Perspective.class);
        assertEquals(Perspective.class, info.getBeanDescriptor().getBeanClass());
        PropertyDescriptor[] props = info.getPropertyDescriptors();
        // The index checks that follow rely on the order in which the descriptors come back.
        assertEquals(4, props.length);
        assertEquals("badDogCallback", props[0].getName());
        assertTrue(props[0].isExpert());
        assertEquals("setDocumentBase", props[1].getWriteMethod().getName());

        // This subclass names a property Perspective does not have. Building its descriptors then
        // fails, and getPropertyDescriptors returns null instead of throwing.
        TDGSimpleBeanInfo bad = new PerspectiveBeanInfo() {
            protected TDGSimplePropertyDescriptor[] getPropertyDescriptionInits()
            {
                return new TDGSimplePropertyDescriptor[] { new TDGSimplePropertyDescriptor("noSuchProperty") };
            }
        };
        assertNull(bad.getPropertyDescriptors());
    }
}
