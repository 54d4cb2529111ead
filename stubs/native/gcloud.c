/*
 * Stand-in for the maker's GCloud native library libgcloud (not served): the background download loads
 * it before its own; the download's stand-in is bgdownloadlib.c.
 */
#include <jni.h>
