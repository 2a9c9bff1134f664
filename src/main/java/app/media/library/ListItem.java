package app.media.library;

public interface ListItem { } //	Interface marker
