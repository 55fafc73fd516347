// Stand-in for an outside bean helper (com.borland.jb.util.BasicBeanInfo): a BeanInfo whose subclasses fill beanClass and propertyDescriptors, rows of {name, description, getter, setter[, editor class]}.
package com.borland.jb.util;

import java.beans.SimpleBeanInfo;

public class BasicBeanInfo extends SimpleBeanInfo {
	protected Class beanClass;
	protected String[][] propertyDescriptors;
}
