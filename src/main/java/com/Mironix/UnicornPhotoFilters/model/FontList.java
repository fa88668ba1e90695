/*
 * Holds a shared list of font asset paths as a constant of the interface, filled once by the
 * instance initializer of an anonymous ArrayList subclass. Interface fields are implicitly public,
 * static and final, so the reference is fixed, but any caller can still change the list's
 * contents.
 */
package com.Mironix.UnicornPhotoFilters.model;

import java.util.ArrayList;

public interface FontList {
    ArrayList<String> fontPaths = new ArrayList<String>() {
        {
            add("fonts/HelveticaNeueLTStd-Lt.otf");
            add("fonts/AbrilFatface-Regular.ttf");
            add("fonts/AIRSTREA.ttf");
            add("fonts/AlexBrush-Regular.ttf");
            add("fonts/AmaticSC-Regular.ttf");
            add("fonts/Blackout Sunrise.ttf");
            add("fonts/Ewert-Regular.ttf");
            add("fonts/Exo-Thin.ttf");
            add("fonts/Graziano.ttf");
            add("fonts/Monoton-Regular.ttf");
            add("fonts/NixieOne-Regular.ttf");
            add("fonts/norwester.otf");
            add("fonts/OleoScript-Regular.ttf");
            add("fonts/OstrichSans-Medium.otf");
            add("fonts/ShadowsIntoLightTwo-Regular.ttf");
            add("fonts/Snickles.ttf");
            add("fonts/southpaw.otf");
            add("fonts/Strato-unlinked.ttf");
            add("fonts/uralita-fina.otf");
        }
    };
}
