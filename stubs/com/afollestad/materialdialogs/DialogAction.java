// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core, built on the support library, which cannot run beside androidx here): the button a callback fires for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
