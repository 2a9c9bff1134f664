/*
 * Empty package-private marker interface that SoundSystem implements; it declares no callbacks.
 */
package com.belberio.android.sdk.soundsystem.library.soundsystem;

interface NativeSoundSystemListener {


}
