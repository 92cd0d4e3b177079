package com.zalviria.sdk;

/**
 * Supplies a PacketRatioTask from AppModule. Each call builds a new instance.
 */
public final class PacketRatioTaskFactory implements Factory<PacketRatioTask> {
    private final AppModule module;
    private final MembersInjector<PacketRatioTask> initializer;

    public PacketRatioTaskFactory(AppModule module, MembersInjector<PacketRatioTask> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<PacketRatioTask> create(AppModule module, MembersInjector<PacketRatioTask> initializer) {
        return new PacketRatioTaskFactory(module, initializer);
    }

    @Override
    public PacketRatioTask get() {
        return Preconditions.checkNotNull(this.module.providePacketRatioTask(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
