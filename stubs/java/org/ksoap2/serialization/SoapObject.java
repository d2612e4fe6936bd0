// A small replacement for the ksoap2 client classes the app calls (org.ksoap2 is not
// served by any registry). Only the members the app uses are here.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A method call (namespace and method name with its parameters, in order) or, in an answer,
 * the response element with its values, each a SoapPrimitive.
 */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setValue(value);
        return addProperty(info);
    }

    /** The value of the property at index; IndexOutOfBoundsException when there is none. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public int getPropertyCount() {
        return properties.size();
    }
}
