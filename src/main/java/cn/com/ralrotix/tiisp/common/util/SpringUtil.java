package cn.com.ralrotix.tiisp.common.util;

import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * @ web虚拟机初始化applicationContext.xml
 * @ 单例模式
 *
 */
public class SpringUtil {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile SpringUtil instance = null;
	private FileSystemXmlApplicationContext ctx;
	/**
	 * Relative to the working directory, since FileSystemXmlApplicationContext resolves paths on
	 * the file system.
	 */
	private String PATH = "applicationContext.xml";
	/**
	 * init must be called first; ctx is null until then.
	 */
	public Object getBean(String beanName){
		return ctx.getBean(beanName);
	}
	public void start(){
		ctx.start();
	}
	public void stop(){
		ctx.stop();
		ctx.destroy();
		ctx.close();
	}
	/**
	 * A null path keeps the previous or default file name; a context from an earlier init is
	 * closed first.
	 */
	public void init(String path){
		if (path != null) {
			PATH = path;
		}
		if (ctx != null) {
			ctx.close();
		}
		ctx = new FileSystemXmlApplicationContext(PATH);
	}
	private SpringUtil(){
		
	}
	public static SpringUtil getInstance(){
		try {
			if (instance ==null) {
				synchronized (SpringUtil.class) {
					if (instance ==null) {
						instance =new SpringUtil();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}
}
