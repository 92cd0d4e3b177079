/*
 * Supplies an OperationQueue on each call via QueueModule.provideWorker, which constructs the
 * queue with fixed arguments, injects it and starts its scheduler before returning it.
 */
package com.zalviria.sdk;

public final class WorkerFactory implements Factory {
    private final QueueModule module;
    private final MembersInjector<OperationQueue> initializer;

    public WorkerFactory(QueueModule module, MembersInjector<OperationQueue> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<OperationQueue> create(QueueModule module, MembersInjector<OperationQueue> initializer) {
        return new WorkerFactory(module, initializer);
    }

    public OperationQueue provide() {
        // Each provide() therefore builds a new queue and starts that queue's own scheduler.
        return Preconditions.checkNotNull(this.module.provideWorker(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
