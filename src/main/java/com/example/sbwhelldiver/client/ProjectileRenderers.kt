/*
 * Four renderer factories that each reuse EagleBombRenderer for SentryCannonShellEntity and differ
 * only in the two numbers they pass.
 */
package com.example.sbwhelldiver.client

import com.example.sbwhelldiver.entity.SentryCannonShellEntity
import net.minecraft.client.renderer.entity.EntityRendererProvider

// Sentry and grenadier projectiles are SentryCannonShellEntity subtypes drawn by EagleBombRenderer at their own size.
fun SentryCannonShellRenderer(c: EntityRendererProvider.Context) = EagleBombRenderer<SentryCannonShellEntity>(c, 0.06, 0.45)

/**
 * Rockets get 0.9 as the second value, the largest of the four.
 */
fun SentryRocketRenderer(c: EntityRendererProvider.Context) = EagleBombRenderer<SentryCannonShellEntity>(c, 0.07, 0.9)

/**
 * Bullets get the smallest values of the four.
 */
fun SentryBulletRenderer(c: EntityRendererProvider.Context) = EagleBombRenderer<SentryCannonShellEntity>(c, 0.02, 0.2)

/**
 * Grenades get the largest first value of the four.
 */
fun GrenadierGrenadeRenderer(c: EntityRendererProvider.Context) = EagleBombRenderer<SentryCannonShellEntity>(c, 0.1, 0.3)
