/*
 * Groups string constants in nested holder classes; only the receiver-action holder defines a
 * value, the exit broadcast action.
 */
package net.ralrivel.project.xfilepickerlib.constants;

public class XFilePickerConstants {

    public class Configs {
    }

    public class RequestCodes {


    }

    public class ResultCodes {
    }

    public class SharedPreferencesKeys {
    }

    public class EventBusTags {
    }

    public class ContentProvider {
    }

    public class DirConfig {
    }

    public class IntentExtra {
    }

    public class ReceiverAction {
        /**
         * Senders must use this exact string, since the receiver matches actions with
         * case-sensitive string equality.
         */
        public static final String EXIT_ACTION = "EXIT_XFILEPICKER_ACTION";
    }
}
