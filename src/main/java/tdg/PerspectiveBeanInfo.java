/*
 * Gives the TDGSimpleBeanInfo base what it needs to describe Perspective: the bean class, the four
 * properties it exposes, no icon file names and a one-sentence description.
 */
package tdg;

import tdg.utilities.beans.TDGSimpleBeanInfo;
import tdg.utilities.beans.TDGSimplePropertyDescriptor;

/**
 * Describes the Perspective bean to bean builders, which find it through the Introspector.
 */
public class PerspectiveBeanInfo extends TDGSimpleBeanInfo
{
    /**
     * The first two properties use the name-only constructor, while the two callbacks name their
     * getter and setter explicitly and pass flag values that TDGSimplePropertyDescriptor defines.
     */
    protected TDGSimplePropertyDescriptor[] getPropertyDescriptionInits()
    {
        return new TDGSimplePropertyDescriptor[] {
            new TDGSimplePropertyDescriptor("useSampleData"),
            new TDGSimplePropertyDescriptor("documentBase"),
            new TDGSimplePropertyDescriptor("numberFormatCallBack", "getNumberFormatCallBack", "setNumberFormatCallBack", false, null, true, false, false),
            new TDGSimplePropertyDescriptor("badDogCallback", "getBadDogCallback", "setBadDogCallback", false, null, true, false, false)
        };
    }

    protected Class getBeanClass()
    {
        return Perspective.class;
    }

    public String getIcon16FileName()
    {
        // Null gives no icon file name for this size.
        return null;
    }

    public String getIcon32FileName()
    {
        return null;
    }

    public String getBeanDescription()
    {
        return "A chart that draws its data as one of many graph types.";
    }
}
