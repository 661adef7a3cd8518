package cn.com.ralrotix.tiisp.common.util.xml;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * One element of a parsed XML document.
 */
public class XmlElement {
	private final Element element;

	public XmlElement(Element element) {
		this.element = element;
	}

	/**
	 * Returns the first child with that name, or null.
	 */
	public XmlElement getChildElement(String name) {
		Element child = element.element(name);
		return child == null ? null : new XmlElement(child);
	}

	public List<XmlElement> getChildElements(String name) {
		List<XmlElement> children = new ArrayList<XmlElement>();
		// Returns an empty list, never null, when no child has that name.
		for (Element child : element.elements(name)) {
			children.add(new XmlElement(child));
		}
		return children;
	}

	public String getAttribute(String name) {
		// Null when the attribute is absent.
		return element.attributeValue(name);
	}
}
