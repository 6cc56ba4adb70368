package app.safety;

/**
 * 表示多线程的安全性
 */
public enum ThreadSafety {
    /**
     * 不可变的
     * <dl>
     * <dt>示例</dt>
     * <dd>{@code String}</dd>
     * <dd>{@code Integer}</dd>
     * <dd>{@link java.math.BigInteger BigInteger}</dd>
     * </dl>
     */
    IMMUTABLE,

    /**
     * 有条件的不可变的
     */
    IMMUTABLE_CONDITIONAL,

    /**
     * 无状态
     */
    STATELESS,

    /**
     * 并发安全的
     * <dl>
     * <dt>示例</dt>
     * <dd>{@link java.util.concurrent.atomic.AtomicInteger AtomicInteger}</dd>
     * <dd>{@link java.util.concurrent.ConcurrentHashMap ConcurrentHashMap}</dd>
     * </dl>
     */
    SAFE,

    /**
     * 有条件的并发安全的
     */
    SAFE_CONDITIONAL,

    /**
     * 并发不安全的
     * <dl>
     * <dt>示例</dt>
     * <dd>{@link java.util.ArrayList ArrayList}</dd>
     * <dd>{@link java.util.HashSet HashSet}</dd>
     * </dl>
     */
    UNSAFE

}
