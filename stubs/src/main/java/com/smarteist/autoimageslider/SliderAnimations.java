// Stand-in for com.smarteist.autoimageslider.SliderAnimations (the autoimageslider library,
// which no registry here serves). Not the real library: only the constant the app uses.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
