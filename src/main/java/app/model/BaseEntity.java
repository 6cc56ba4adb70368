package app.model;

import util.EntityUtils;

/**
 * 所有实体类的基类
 */
public abstract class BaseEntity {

	/**
	 * 将当前类型的对象转化成 (T) 对象
	 * @param clazz 转化的(T) class类型
	 * @param <T> (T) 的类型
	 * @return 返回 (T) 类型的对象
	 */
	public <T extends BaseEntity> T convertChangeValue(Class<T> clazz){
		// Unchecked cast: a mismatched type fails with ClassCastException where the caller uses
		// the result, not here.
		return (T)this;
	}

	/**
	 * 如果为 WhatsApp 实体类 就重写该方法
	 * @return 返回是否为 WhatsApp 实体类
	 */
	public boolean isWhatsapp() {
		return false;
	}

	@Override
	public int hashCode() {
		return EntityUtils.entityHashCode(this);
	}

	/**
	 * Keep in step with hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		return EntityUtils.entityEquals(this, obj);
	}

	@Override
	public String toString() {
		return EntityUtils.entityToString(this);
	}

}
