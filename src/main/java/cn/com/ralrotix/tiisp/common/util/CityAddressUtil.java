/*
 * Finds the name of the city nearest to a longitude/latitude point, using a city list loaded from
 * the classpath resource addressInfo.xml. The constructor reads the file into a map from "lon,lat"
 * text keys to city names, and receiveData then re-sorts that map by longitude into alldata.
 * findCityName takes a longitude band around the point from alldata and re-sorts that band by
 * latitude to cut a latitude band. Both bands widen by 2 degrees per round until some city falls
 * inside, and the method then picks the candidate with the smallest straight-line distance in
 * degrees.
 */
package cn.com.ralrotix.tiisp.common.util;

import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CityAddressUtil {

	public TreeMap<String, String> alldata;
	public TreeMap<String, String> getAlldata() {
		return alldata;
	}
	public void setAlldata(TreeMap<String, String> alldata) {
		this.alldata = alldata;
	}
	
	//载入缓冲区
	public CityAddressUtil(){
		// Loading happens once per instance; a missing or unreadable resource ends the JVM, with
		// status 1, inside readFile.
		this.alldata=receiveData(readFile());
	}
	/**
	 * Orders "lon,lat" keys by the latitude part only, parsed as float; it never returns 0, so
	 * keys with equal latitude are all kept as separate entries.
	 */
	Comparator<String> latitude = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			//将从文件读取到的经纬度对应的城市消息取出经纬度
			String [] object1=o1.split(",");
			String [] object2=o2.split(",");
			if(Float.valueOf(object1[1]) >= Float.valueOf(object2[1])) {
				return 1;
			}else {
				return -1;
			}
		}
	};
	//筛选出离地址最近的城市信息
		//返回城市name
		public  String findCityName(double lon,double lat){
			// Points outside this fixed bounding box get a fixed message string instead of a city
			// name.
			if(!(lon<=135.05&&lon>=73.33&&lat<=53.33&&lat>=3.51)){
				return "不在中国范围内";
			}
			Map<String, String> latfilt = null;//筛选后的城市信息
			boolean searching = true;
			int i = 1;//首先初始化的容差值为2
			Map<String, String> lonfilter = null;
			while (searching) {
				// Example: with lon 116.4 and i 1, the bounds are about "114.4,lat" and
				// "118.4,lat"; since alldata compares only the longitude part, this keeps cities
				// whose longitude lies roughly between 114.4 and 118.4.
				lonfilter = this.alldata.subMap(String.valueOf(lon-i*2)+","+String.valueOf(lat), String.valueOf(lon+i*2)+","+String.valueOf(lat));// 首先确定经度
				if(lonfilter.size()>0){
					//确定纬度
					TreeMap<String, String> latfilter = new TreeMap<>(latitude);
					latfilter.putAll(lonfilter);
					// Under the latitude comparator only the latitude part of these bounds counts,
					// so this narrows the band to cities within i*2 degrees of lat.
					latfilt = latfilter.subMap(String.valueOf(lon)+","+String.valueOf(lat-i*2), String.valueOf(lon)+","+String.valueOf(lat+i*2));
					if(latfilt.size()>0){
						searching = false;
					}
				}
					// Each round without a hit widens both tolerances by 2 degrees, giving 2, then
					// 4, then 6 and so on.
					i++;
			}
			//遍历筛选后的城市信息计算距离以及城市名称
			CityName nearestCity = null;
			for(Iterator<Map.Entry<String, String>> it=latfilt.entrySet().iterator();it.hasNext();){
				Map.Entry<String, String> entry=it.next();
				String lonLat [] = entry.getKey().split(",");
				double entrylon=Double.valueOf(lonLat[0]);
				double entrylat=Double.valueOf(lonLat[1]);
				double X = lon - entrylon;
				double Y = lat - entrylat;
				double distance = Math.hypot(X, Y);
				CityName city=new CityName();
				city.setDistance(distance);//地址和城市距离
				city.setCityName(entry.getValue());//城市名称
				if(nearestCity == null){
					nearestCity = city;
				}else{
					// Strict less-than keeps the first of equally distant cities, taken in
					// latitude order.
					if(distance <nearestCity.getDistance()){
						nearestCity = city;
					}
				}
			}
			return nearestCity.getCityName();
		}
	/**
	 * Copies the raw map into a TreeMap ordered by the longitude part, which findCityName needs
	 * for its longitude subMap.
	 */
	public TreeMap<String, String> receiveData(Map<String,String> map){
		//按经度排序的城市地理信息
		Comparator<String> longitude = new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				//将从文件读取到的经纬度对应的城市消息取出经纬度
				String [] object1=o1.split(",");
				String [] object2=o2.split(",");
				if(Float.valueOf(object1[0]) >= Float.valueOf(object2[0])) {
					return 1;
				}else {
					return -1;
				}
			}
		};
		//字典allData中Key存储了经纬度，Value中为城市名称
		TreeMap<String, String>allData = new TreeMap<>(longitude);
		allData.putAll(map);
		return allData;
	}
	public Map<String,String> readFile(){
		//读取XML文件中城市信息
		InputStream is=CityAddressUtil.class.getClassLoader().getResourceAsStream("addressInfo.xml");
		Map<String,String> map= new HashMap<String,String>();
		try{
			SAXReader reader=new SAXReader();
			Document doc=reader.read(is);
			Element root=doc.getRootElement();
			@SuppressWarnings("unchecked")
			List<Element> ele=root.elements();
			for(Element l:ele){
				String city=l.elementText("name");//城市名称
				String lonLat=l.elementText("value");//对应经纬度数组，经度在前，纬度在后
				// The coordinate text is the key, so a repeated coordinate overwrites the earlier
				// city.
				map.put(lonLat, city);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any parse or read failure stops the whole process with status 1.
			System.exit(1);
		}
		return map;

}
	
	
	//定义内部类实现距离与城市的对应操作
	class CityName {

		private double distance;
		private String cityName;

		public double getDistance() {
			return this.distance;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public String getCityName() {
			return this.cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

	}
	
}
