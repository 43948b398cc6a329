package com.example.sbwhelldiver.stratagem

/** Call-in colour: RED for the eagles (offensive), GREEN for the defensive hellpods. */
enum class StratagemCategory { RED, GREEN }
