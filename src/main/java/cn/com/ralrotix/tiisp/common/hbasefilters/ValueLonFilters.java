/*
 * Works like the latitude filter but reads the third '|'-separated field of each cell value as the
 * number to test. The cell is skipped when the inherited doCompare on its eight-byte encoding is
 * true.
 */
package cn.com.ralrotix.tiisp.common.hbasefilters;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.CellUtil;
import org.apache.hadoop.hbase.exceptions.DeserializationException;
import org.apache.hadoop.hbase.filter.ByteArrayComparable;
import org.apache.hadoop.hbase.filter.ValueFilter;
import org.apache.hadoop.hbase.util.Bytes;

public  class ValueLonFilters extends ValueFilter {


	public ValueLonFilters(CompareOp valueCompareOp, ByteArrayComparable valueComparator) {
		super(valueCompareOp, valueComparator);
	}

	public ReturnCode filterKeyValue(Cell v) {
		  String value = new String(CellUtil.cloneValue(v));
		 // 值按 | 分隔，第3个字段为经度
		 String[] splf= value.split("\\|");
		 // For example, "a|b|116.3|39.9" gives 116.3. Fewer than three fields or a non-numeric
		 // field throws before any comparison.
		 double lon=Double.parseDouble(splf[2]);
			//判断v.getValue()在ComparableRef中与comparator.getValue()是否匹配,如果匹配就返回SKIP，否则返回INCLUDE
		   if(doCompare(compareOp,comparator,Bytes.toBytes(lon),0,Bytes.toBytes(lon).length)){
		 return ReturnCode.SKIP;
		   }
		 return ReturnCode.INCLUDE;
	}

	/**
	 * The region server rebuilds a scan's filters through the class's static parseFrom; without
	 * this one it would run a plain ValueFilter.
	 */
	public static ValueLonFilters parseFrom(final byte[] pbBytes) throws DeserializationException {
		ValueFilter filter = ValueFilter.parseFrom(pbBytes);
		return new ValueLonFilters(filter.getOperator(), filter.getComparator());
	}
}
