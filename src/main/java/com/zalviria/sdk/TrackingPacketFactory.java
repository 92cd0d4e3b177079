package com.zalviria.sdk;

/**
 * Supplies a TrackingPacket from TrackingModule. Each call builds a new instance.
 */
public final class TrackingPacketFactory implements Factory<TrackingPacket> {
    private final TrackingModule module;
    private final MembersInjector<TrackingPacket> initializer;

    public TrackingPacketFactory(TrackingModule module, MembersInjector<TrackingPacket> initializer) {
        assert module != null;
        this.module = module;
        assert initializer != null;
        this.initializer = initializer;
    }

    public static Factory<TrackingPacket> create(TrackingModule module, MembersInjector<TrackingPacket> initializer) {
        return new TrackingPacketFactory(module, initializer);
    }

    @Override
    public TrackingPacket get() {
        return Preconditions.checkNotNull(this.module.provideTrackingPacket(this.initializer), "Cannot return null from a non-@Nullable @Provides method");
    }
}
