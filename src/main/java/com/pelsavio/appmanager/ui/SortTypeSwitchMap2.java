package com.pelsavio.appmanager.ui;

/**
 * Maps each SortType ordinal to case numbers 1 to 3 for a switch. If a constant is absent at run
 * time, its NoSuchFieldError is skipped and that slot stays 0, which matches no case.
 */
class SortTypeSwitchMap2 {

    /* synthetic field */
    static final int[] $SwitchMap$com$pelsavio$appmanager$ui$SortType;

    static {
        $SwitchMap$com$pelsavio$appmanager$ui$SortType = new int[SortType.values().length];

        try {
            $SwitchMap$com$pelsavio$appmanager$ui$SortType[SortType.Size
                    .ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$pelsavio$appmanager$ui$SortType[SortType.Date
                    .ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }

        try {
            $SwitchMap$com$pelsavio$appmanager$ui$SortType[SortType.Name
                    .ordinal()] = 3;
        } catch (NoSuchFieldError e2) {
        }
    }
}
