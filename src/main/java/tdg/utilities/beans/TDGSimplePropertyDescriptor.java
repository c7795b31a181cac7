package tdg.utilities.beans;

import tdg.utilities.TDGStringKit;

/**
This class complements TDGSimpleBeanInfo to provide an easy to understand model of the
property informational attributes.
The main fields are as follows.
<dl>
<dt> propertyName
<dd> String representing the name of the property
<dt> getterName
<dd> String representing name of the getXXX method to read the value of the property
<dt> setterName
<dd> String representing name of the setXXX method to write the value of the property
<dt> propertyEditor
<dd> Class of the propertyEditor that provides custom GUI for editing property.  If <code>null</code>, the visual environment will use default editor.
<dt> expert
<dd>  A <code>boolean</code> flag that indicates whether this property is "expert".
      Expert properties are presented to users as advanced functionality, or for
      users with enough property-level knowledge to use them correctly.
<dt> hidden
<dd>  A <code>boolean</code> flag to indicate that this property should be "hidden",
	  and not be displayed explicitly by users in a Property Editor.
      This would usually be set for properties that were only to be exposed
      to tools.
<dt> constrained
<dd>  A <code>boolean</code> flag to indicate that this property has registered
	  a <CODE>VetoableChangeListener</CODE>.
      A <CODE>constrained</CODE> property is one where the bean (which has the
      property) typically rolls-back the property value to its original value
      if the set-property method of any of these listeners throws a
      `veto' exception.
<dt> bound 
<dd>  A <code>boolean</code> flag to indicate that this property is "bound".
</dl>
*/
public class TDGSimplePropertyDescriptor {

    /**
     * These fields are package-private and are read directly by TDGSimpleBeanInfo. Renaming one
     * requires changing that class too.
     */
    String propertyName; 
    String getterName;    
    String setterName;    
    Class propertyEditor;
    boolean expert;
    boolean bound;
    boolean constrained;
    boolean hidden;

    /**
     * Create a TDGSimplePropertyDescriptor with the given property name, and
     * with getter and setter method names as "get<property name>" and
     * "set<property name>", respectively.  All other fields will be null or
     * false.
     *
     * @param propertyName property name; must start with lower-case character.
     */
    public TDGSimplePropertyDescriptor (String propertyName) {
        // For "size" this gives getSize and setSize. A boolean property whose getter is named
        // isXxx needs the three-name constructor instead. A null name throws in capitalize, and an
        // empty name yields "get" and "set".
        this (propertyName,
              "get" + TDGStringKit.capitalize(propertyName),
              "set" + TDGStringKit.capitalize(propertyName));
    }

    /**
     * Create a TDGSimplePropertyDescriptor with the given property name.  All
     * other fields will be null or false.
     *
     * @param propertyName property name; should start with lower-case
     * character.
     * @param getterName Name of getter method
     * @param setterName Name of setter method
     */
    public TDGSimplePropertyDescriptor (String propertyName,
					String getterName,
					String setterName) {
        // Each shorter constructor delegates to the next with one more default. Here hidden is
        // false.
        this (propertyName, getterName, setterName, false);
    }

    /**
     * Create a TDGSimplePropertyDescriptor with the given property name.  All
     * other fields will be null or false.
     *
     * @param propertyName property name; should start with lower-case
     * character.
     * @param getterName Name of getter method
     * @param setterName Name of setter method
     * @param hidden <code>boolean</code> that marks this property as hidded.
     */
    public TDGSimplePropertyDescriptor (String propertyName,
					String getterName,
					String setterName,
                                        boolean hidden) {
        // A null editor leaves the default editor lookup in place.
        this (propertyName, getterName, setterName, hidden, null);
    }

    /**
     * Create a TDGSimplePropertyDescriptor with the given property name.  PropertyEditor is
     * the <code>Class</code> object that should represent the propertyEditor Class 
     *  that provides custom GUI for editing property.
     * All
     * other fields will be null or false.
     *
     * @param propertyName <code>String</code> representing the property name.
     * @param getterName <code>String</code> representing name of the getXXX method to read
     * the value of the property
     * @param setterName <code>String</code> representing name of the setXXX method to write
     * the value of the property
     * @param hidden <code>boolean</code> that marks this property as hidded
     * @param propertyEditor <code>Class</code> object representing the Class of the 
     * PropertyEditor that is recommended for use editing this property.  If 
     * the recommended propertyEditor is the default PropertyEditor, the value
     * of this parameter would be null.
     */
    public TDGSimplePropertyDescriptor (String propertyName,
					String getterName,
					String setterName,
                                        boolean hidden,
                                        Class propertyEditor) {
        // The argument order here is hidden, editor, expert, bound, constrained, which differs
        // from the field order. Keep it in step when adding parameters.
        this (propertyName, getterName, setterName, hidden, propertyEditor,
              false, false, false);
    }

    /**
     * Create a TDGSimplePropertyDescriptor with the given property name.  PropertyEditor is
     * the <code>Class</code> object that should represent the propertyEditor Class 
     *  that provides custom GUI for editing property.
     *
     * @param propertyName <code>String</code> representing the property name.
     * @param getterName <code>String</code> representing name of the getXXX method to read
     * the value of the property
     * @param setterName <code>String</code> representing name of the setXXX method to write
     * the value of the property
     * @param hidden <code>boolean</code> that marks this property as hidded
     * @param propertyEditor <code>Class</code> of the propertyEditor 
     *  that provides custom GUI for editing property.  If <code>null</code>, will use the default,
     * @param expert A <code>boolean</code> flag that indicates whether this property is "expert".
     *               Expert properties are presented to users as advanced functionality, or for
     *               users with enough property-level knowledge to use them correctly.
     * @param bound <code>boolean</code> to indicate that this property is "bound".
     *		A <CODE>bound</CODE> property is one where the bean (which has the
     *		property) generates a `PropertyChange' whenever the property is
     *		modified.
     * @param constrained <code>boolean</code> to indicate that this property has registered
     * a <CODE>VetoableChangeListener</CODE>.
     * A <CODE>constrained</CODE> property is one where the bean (which has the
     * property) typically rolls-back the property value to its original value
     * if the set-property method of any of these listeners throws a
     * `veto' exception.
     */
    public TDGSimplePropertyDescriptor (String propertyName,
					String getterName,
					String setterName,
                                        boolean hidden,
                                        Class propertyEditor,
                                        boolean expert,
                                        boolean bound,
                                        boolean constrained) {
        // Nothing is validated here. Wrong method names only surface when TDGSimpleBeanInfo builds
        // a PropertyDescriptor from them, and that exits the VM.
        this.propertyName = propertyName;
        this.getterName = getterName;
        this.setterName = setterName;
        this.propertyEditor = propertyEditor;
        this.expert = expert;
        this.bound = bound;
        this.constrained = constrained;
        this.hidden = hidden;
    }
}
