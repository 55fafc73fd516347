// Stand-in for an outside bean helper (com.borland.jb.util.BasicBeanInfo): a BeanInfo whose subclasses fill beanClass and propertyDescriptors, rows of {name, description, getter, setter[, editor class]}.
package com.borland.jb.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class BasicBeanInfo extends SimpleBeanInfo {
	protected Class beanClass;
	protected String[][] propertyDescriptors;

	public PropertyDescriptor[] getPropertyDescriptors() {
		if (beanClass == null || propertyDescriptors == null) return null;
		try {
			PropertyDescriptor[] pds = new PropertyDescriptor[propertyDescriptors.length];
			for (int i = 0; i < pds.length; i++) {
				String[] row = propertyDescriptors[i];
				pds[i] = new PropertyDescriptor(row[0], beanClass, row[2].isEmpty() ? null : row[2], row[3].isEmpty() ? null : row[3]);
				pds[i].setShortDescription(row[1]);
				if (row.length > 4) pds[i].setPropertyEditorClass(Class.forName(row[4]));
			}
			return pds;
		} catch (IntrospectionException | ClassNotFoundException e) {
			return null;
		}
	}
}
