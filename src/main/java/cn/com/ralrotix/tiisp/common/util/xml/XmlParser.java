package cn.com.ralrotix.tiisp.common.util.xml;

import java.io.IOException;
import java.io.Reader;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Reads an XML document from a reader and hands back its root element.
 */
public class XmlParser {
	private final Reader reader;

	public XmlParser(Reader reader) {
		this.reader = reader;
	}

	public XmlElement parse() throws DocumentException, IOException {
		// The reader is closed after parsing, even on failure, so a second parse reads a closed
		// reader.
		try (Reader in = reader) {
			return new XmlElement(new SAXReader().read(in).getRootElement());
		}
	}
}
