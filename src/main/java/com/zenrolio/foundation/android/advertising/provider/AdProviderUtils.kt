package com.zenrolio.foundation.android.advertising.provider

import android.app.Activity
import android.view.View
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.provider.IAdUnit
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory

/**
 * The registry that ad providers fill when they are configured: their initializers, the factories
 * of their ad units, their ad view classes and their packages.
 */
object AdProviderUtils {
    private val initializers = mutableListOf<Pair<Boolean, AdProviderInitializer2>>()
    private val adUnitFactories = mutableMapOf<Class<out AdUnitConfiguration>, Class<out IAdUnitFactory<*>>>()
    private val packages = mutableMapOf<Class<out AdUnitConfiguration>, MutableSet<String>>()

    /**
     * A blocking initializer must finish before AdProviderHelper runs its action.
     */
    @JvmStatic
    fun registerInitializer(isBlocking: Boolean, adProviderInitializer: AdProviderInitializer2) {
        initializers.add(isBlocking to adProviderInitializer)
    }

    /**
     * The initializers registered so far, which are then no longer held here.
     */
    internal fun takeInitializers(): List<Pair<Boolean, AdProviderInitializer2>> =
        initializers.toList().also { initializers.clear() }

    /**
     * factoryClass needs a constructor that takes the Activity the units are shown in.
     */
    @JvmStatic
    fun registerAdUnitFactory(
        configurationClass: Class<out AdUnitConfiguration>,
        factoryClass: Class<out IAdUnitFactory<*>>
    ) {
        adUnitFactories[configurationClass] = factoryClass
    }

    @JvmStatic
    fun registerAdViewClass(configurationClass: Class<out AdUnitConfiguration>, adViewClass: Class<out View>) {
        BaseAdUnit.registerAdViewMapping(configurationClass, adViewClass)
    }

    @JvmStatic
    fun registerPackages(adUnitClass: Class<out AdUnitConfiguration>, packages: Array<String>) {
        this.packages.getOrPut(adUnitClass) { mutableSetOf() }.addAll(packages)
    }

    /**
     * A new ad unit for configuration from the factory registered for its class, or null when no
     * provider registered one.
     */
    @JvmStatic
    fun createAdUnit(activity: Activity, configuration: AdUnitConfiguration): IAdUnit? {
        val factoryClass = adUnitFactories[configuration.javaClass] ?: return null
        @Suppress("UNCHECKED_CAST")
        val factory = factoryClass.getConstructor(Activity::class.java).newInstance(activity)
            as IAdUnitFactory<AdUnitConfiguration>
        return factory.create(configuration)
    }
}
