package app.api.paths;

/**
 * Heater accessory paths; all go through the accessory HeaterSettingApi service, including the
 * read-style GetAssociation.
 */
public final class HeaterApiPaths extends ApiPaths {
    public final String targetTemperaturePath = "/accessory.HeaterSettingApi/TargetTemperature";
    public final String heaterSwitchPath = "/accessory.HeaterSettingApi/HeaterSwitch";
    public final String uvcLampSwitchPath = "/accessory.HeaterSettingApi/UvcLampSwitch";
    public final String getAssociationPath = "/accessory.HeaterSettingApi/GetAssociation";
    public final String associateDevicePath = "/accessory.HeaterSettingApi/AssociateDevice";
    public final String pilotLampPath = "/accessory.HeaterSettingApi/PilotLamp";
}
