package tdg.utilities.beans;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Abstract class TDGSimpleBeanInfo facilitates creating BeanInfo objects
    without requiring changes to the bean.  Subclasses supply the bean class,
    its description, icon file names and the property descriptions; this
    class builds the <code>BeanDescriptor</code> and
    <code>PropertyDescriptor</code> objects from them.  The BeanInfo class
    is the proper place to introduce the textual descriptions of the bean, its
    properties, events, and methods.
    <P>
    The basic pattern of use is to extend TDGSimpleBeanInfo and add it to the CLASSPATH.
    A Bean's associated BeanInfo class is found
    by using the <code>Introspector.getBeanInfo()</code> method.
    This uses the package name and class name  to find the BeanInfo class.

  @see java.beans.SimpleBeanInfo
*/
public abstract class TDGSimpleBeanInfo extends SimpleBeanInfo 
{
     /**
      * Appended to the bean class in the message printed for an unsupported icon kind.
      */
     private final String ERRORMESSAGE = " Icon not found.";

     /**
      * Both fields are reassigned on every getPropertyDescriptors call, so they only reflect the
      * latest call.
      */
     protected TDGSimplePropertyDescriptor[] pDescInits;
     protected Class beanClass;

     /**
	* Abstract method that returns the TDGSimplePropertyDescriptor objects
	* for the associated bean.
	*/
     protected abstract TDGSimplePropertyDescriptor[] getPropertyDescriptionInits();
     /**
	* Abstract method that returns the bean Class object.
	*/
     protected abstract Class getBeanClass();

     /**
      * These names go to SimpleBeanInfo.loadImage, which resolves them as resources relative to
      * this BeanInfo's class and returns null when not found.
      */
     public abstract String getIcon16FileName();
     public abstract String getIcon32FileName();
     /** The BeanInfo needs to help the user by informing them of the 
	 capabilities of the bean.  Of course it should honestly describe the 
	 capabilities.  
	 */
     public abstract String getBeanDescription();

     /** This method adds informational description to the BeanInfo and
	 creates an appropriate BeanDescriptor object and returns it.
	 */
     public BeanDescriptor getBeanDescriptor() 
	  {
	  BeanDescriptor bd = new BeanDescriptor(getBeanClass());
	  bd.setShortDescription(getBeanDescription());
	  return bd;
	  }
     /** This method creates a PropertyDescriptor object for each of the
	 property descriptions supplied by <code>getPropertyDescriptionInits()</code>.
	 Returns null, leaving the properties to automatic analysis, if a description does not
	 match the bean class.
	 */
     public PropertyDescriptor[] getPropertyDescriptors() 
	  {
	  // The subclass is asked afresh each time. It must not return null, or reading length throws.
	  pDescInits=getPropertyDescriptionInits();
	  beanClass = getBeanClass();
	  PropertyDescriptor [] beanProps =new PropertyDescriptor[pDescInits.length];
	  for (int i=0; i<pDescInits.length; i++) 
	       {
	       // unpack the fields of the current property description
	       String propertyName = pDescInits[i].propertyName; 
	       String getterName = pDescInits[i].getterName;    
	       String setterName = pDescInits[i].setterName;    
	       Class propertyEditor = pDescInits[i].propertyEditor;
	       boolean expert = pDescInits[i].expert;    
	       boolean bound = pDescInits[i].bound;
	       boolean constrained = pDescInits[i].constrained;
	       boolean hidden = pDescInits[i].hidden;

	       try {
		    // This throws IntrospectionException when the named getter or setter is not found on
		    // beanClass with matching types.
		    beanProps[i] = 
			 new PropertyDescriptor(propertyName, 
						beanClass,
						getterName, 
						setterName);
		    }
	       catch (IntrospectionException fatalException) {
		    System.err.println(getClass().getName() 
				       + " getProps()" 
				       + " data does not agree with introspected reality!");
		    System.err.println(fatalException);
		    // With null the bean's properties are found by automatic analysis instead.
		    return null;
		    }

	       // With null, the introspection default editor lookup stays in effect.
	       if (propertyEditor != null) 
		    beanProps[i].setPropertyEditorClass(propertyEditor);

	       beanProps[i].setExpert(expert);
	       beanProps[i].setBound(bound);
	       beanProps[i].setConstrained(constrained);
	       beanProps[i].setHidden(hidden);
	       }

	  return beanProps;
	  } 

     public Image getIcon(int iconKind) {
	  // The mono kinds return the same image as the color kinds of the same size.
	  if (iconKind == BeanInfo.ICON_COLOR_16x16
	      || iconKind == BeanInfo.ICON_MONO_16x16) 
	       {
	       Image im = loadImage(getIcon16FileName());
	       if (im==null) System.err.println("BeanInfo: could not find Icon 16x16");
	       return im;
	       }
	  else if (iconKind == BeanInfo.ICON_COLOR_32x32
		   || iconKind == BeanInfo.ICON_MONO_32x32) 
	       {
	       Image im = loadImage(getIcon32FileName());
	       if (im==null) System.err.println("BeanInfo: could not find Icon 32x32");
	       return im;
	       }
	  else 
	       {
	       // Any other kind returns null, which SimpleBeanInfo callers treat as no icon.
	       System.err.println(getBeanClass()+ERRORMESSAGE);
	       return null;
	       }
	  }

}
