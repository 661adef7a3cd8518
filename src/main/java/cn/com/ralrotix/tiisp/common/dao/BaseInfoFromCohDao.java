/*
 * Static loaders that each return the whole content of one Coherence cache, named by a fixed
 * string, as a single map. Each call goes through CoherenceUtil.getAll, which reads the cache's
 * key set and then fetches all those keys in one bulk call. Nothing is kept between calls.
 */
package cn.com.ralrotix.tiisp.common.dao;

import cn.com.ralrotix.tiisp.common.coherence.util.CoherenceUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseInfoFromCohDao {
    private static final Logger logger = LoggerFactory.getLogger(BaseInfoFromCohDao.class);

    /**
     * 从缓存加载车辆信息
     * 
     * @return Map
     */
    public static Map loadVehicle() {
        return CoherenceUtil.getAll("static-vms-vehicleInfo");
    }

    /**
     * 从缓存加载终端信息
     * 
     * @return Map
     */
    public static Map loadTerminal() {
        return CoherenceUtil.getAll("static-vms-terminalInfo");
    }


    /**
     * 从缓存加载注册车辆信息
     * 
     * @return Map
     */
    public static Map loadRegisterVehicleInfo() {
        return CoherenceUtil.getAll("vms_wy_cahce_registerVehicleInfo");
    }

    /**
     * 从缓存获取上级平台列表
     * 
     * @return Map
     */
    public static Map loadUpperlist() {
        return CoherenceUtil.getAll("vms_wy_cahce_upperlist");
    }
}
