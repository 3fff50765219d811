package crashsettings;

/** Where crash handling may read the crash settings from; the handling reads none today. */
public interface SettingsProvider {
}
