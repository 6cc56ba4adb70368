package app.access;

/**
 * 标记对所有被注解的类或者字段的反射访问方式
 */
public enum AccessType {
    /**
     * 字段反射访问
     */
    FIELD,

    /**
     * 属性反射访问
     */
    PROPERTY
}
