// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core, built on the support library, which cannot run beside androidx here): content text alignment.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    CENTER
}
