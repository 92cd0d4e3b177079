package com.zalviria.sdk;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class SystemInformationModule {
    public SystemInformationParams provideSystemInformationParams(MembersInjector<SystemInformationParams> initializer) {
        final SystemInformationParams systemInformationParams = new SystemInformationParams();
        initializer.injectMembers(systemInformationParams);
        return systemInformationParams;
    }

    public SystemInformationPacket provideSystemInformationPacket(MembersInjector<SystemInformationPacket> initializer) {
        final SystemInformationPacket systemInformationPacket = new SystemInformationPacket();
        initializer.injectMembers(systemInformationPacket);
        return systemInformationPacket;
    }
}
