package com.example.sbwhelldiver.stratagem

/** A stratagem and its code of Stratagems.UP/RIGHT/DOWN/LEFT inputs. */
data class StratagemDefinition(
    val id: String,
    val code: List<Int>,
    val category: StratagemCategory = StratagemCategory.GREEN,
)
