package com.zalviria.sdk;

/**
 * Supplies a SystemInformationPacket from SystemInformationModule. Each call builds a new instance.
 */
public final class SystemInformationPacketProviderFactory implements Factory<SystemInformationPacket> {
    private final SystemInformationModule module;
    private final MembersInjector<SystemInformationPacket> initializer;

    public SystemInformationPacketProviderFactory(SystemInformationModule module, MembersInjector<SystemInformationPacket> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<SystemInformationPacket> create(SystemInformationModule module, MembersInjector<SystemInformationPacket> initializer) {
        return new SystemInformationPacketProviderFactory(module, initializer);
    }

    @Override
    public SystemInformationPacket get() {
        return Preconditions.checkNotNull(this.module.provideSystemInformationPacket(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
