/*
 * Attribute table generator that supplies no attributes of its own.
 */
package cn.com.obrenor.common.pki.signature;

import java.util.Map;

import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cms.CMSAttributeTableGenerationException;
import org.bouncycastle.cms.CMSAttributeTableGenerator;

/**
 * 属性实现类，不提供属性
 */
public class ObrenorCMSAttributeTableGenerator implements CMSAttributeTableGenerator {
	/**
	 * Ignores the parameter map and returns null for every call.
	 */
	public AttributeTable getAttributes(Map parameters) throws CMSAttributeTableGenerationException {
		return null;
	}
}
