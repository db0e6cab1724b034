/*
 * Supplies fixed string values and identifiers, preferring values reported by the config provider
 * and falling back to built-in defaults when those are null or empty. App id resolution is a
 * chain: resolveAppId first tries resolvePackageName, which accepts the configured app id only
 * while the registry reports no usage for it. Next comes a backup id, under the same usage rule,
 * but only when the restriction is off. Then the provider's app id key, and finally defaultAppId.
 * getSessionToken reuses resolvePackageName and adds a registry record check, while getKeyList
 * returns one list built during object initialization.
 */
package com.syvetor.yyw.keys

import android.text.TextUtils

import com.syvetor.basis.codec.StringCodec
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.utils.AppUtils
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.config.AppConfig

object AppConfigKeys {

    /**
     * key01 is always null, while every other field is a decoded String. All fields are set once,
     * in declaration order, when the object is first initialized, so they are already set by the
     * time cachedKeyList's initializer further down runs.
     */
    @JvmField val key01: String? = null
    @JvmField val key02: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultAppId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultOaid: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultDeviceId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultUserAgent: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultAppVersion: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key08: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val defaultBrandName: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key10: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key11: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key12: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key13: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key14: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key15: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key16: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key17: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key18: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key19: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key20: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key21: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key22: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key23: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key24: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key25: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key26: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key27: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key28: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key29: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key30: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key31: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key32: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key33: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key34: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key35: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key36: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key37: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key38: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key39: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key40: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val key41: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * The provider is queried on every call, so a later change there is seen. A null or empty
     * result returns defaultDeviceId instead, so the caller always gets a non-null String.
     */
    fun getDeviceId(): String {
        val deviceId = ComponentManager.
        getInstance().getConfigProvider().getDeviceIdKey()
        if (deviceId.isNullOrEmpty()) {
            return defaultDeviceId
        }
        return deviceId
    }

    /**
     * When the provider's channel key is null or empty, this returns defaultAppVersion.
     */
    fun getChannel(): String {
        val channel = ComponentManager.
        getInstance().getConfigProvider().getChannelKey()
        if (channel.isNullOrEmpty()) {
            return defaultAppVersion
        }
        return channel
    }

    fun getBrandName(): String {
        val brand = ComponentManager.
        getInstance().getConfigProvider().getBrandNameKey()
        if (brand.isNullOrEmpty()) {
            return defaultBrandName
        }
        return brand
    }

    fun getOaid(): String {
        val oaid = ComponentManager.
        getInstance().getConfigProvider().getOaidKey()
        if (oaid.isNullOrEmpty()) {
            return defaultOaid
        }
        return oaid
    }

    /**
     * When the provider's stored name key is null or empty, this returns defaultUserAgent.
     */
    fun getStoredName(): String {
        val name = ComponentManager.
        getInstance().getConfigProvider().getStoredNameKey()
        if (name.isNullOrEmpty()) {
            return defaultUserAgent
        }
        return name
    }

    /**
     * These getters return their fields as decoded at initialization and never query the provider.
     */
    fun getKey36(): String {
        return key36
    }

    fun getKey20(): String {
        return key20
    }

    fun getKey24(): String {
        return key24
    }

    fun getKey34(): String {
        return key34
    }

    fun getKey22(): String {
        return key22
    }

    fun getKey32(): String {
        return key32
    }

    fun getKey10(): String {
        return key10
    }

    fun getKey28(): String {
        return key28
    }

    /**
     * The result is non-empty only when two checks pass: resolvePackageName yields an id, meaning
     * the id has a usage count of zero or less, and the registry holds records for that id.
     * Otherwise it returns an empty string.
     */
    fun getSessionToken(): String {
        val packageName = resolvePackageName()
        if (!TextUtils.isEmpty(packageName)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val pkgInfo = ComponentManager.
            getInstance().getAppIdRegistry()
                .getRecords(packageName, 5)
            // An empty record list drops through to the empty-string return even though an id was
            // resolved.
            if (!pkgInfo.isEmpty()){
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return packageName
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return ""
    }

    /**
     * flag is not read. Each step returns as soon as it produces a non-empty id, so a usable
     * configured id hides the backup and the provider's key.
     */
    fun resolveAppId(flag: Boolean): String {
        val packageName = resolvePackageName()
        if (packageName.length > 0) {
            return packageName
        }
        // the backup id is only tried when the restriction is off
        if (!AppUtils.getInstance().isRestricted()) {
            val backupId = AppConfig.getInstance().getBackupAppId()
            if (backupId != null && backupId.length > 0) {
                // The backup id is subject to the same usage rule as the configured id in
                // resolvePackageName.
                val count = ComponentManager.getInstance()
                    .getAppIdRegistry().getUsageCount(backupId)
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + count
                // Example: a usage count of 0 returns backupId, while a count of 2 skips it and
                // falls through to the provider's app id key.
                if (count <= 0) {
                    return backupId
                }
            }
        }
        // This step is reached when the configured id is unusable and the backup is missing,
        // empty, already used or skipped by the restriction.
        val appIdKey = ComponentManager.
        getInstance().getConfigProvider().getAppIdKey()
        if (appIdKey.isNullOrEmpty()) {
            return defaultAppId
        }
        return appIdKey
    }

    /**
     * Returns the configured app id only while it is non-null, non-empty and has no recorded
     * usage; otherwise it returns an empty string, never null.
     */
    fun resolvePackageName(): String {
        val ret = AppConfig.getInstance()
            .getAppId()
        if (ret != null && ret.length > 0) {
            // Example: a usage count of 0 or below returns the id, while a count of 3 returns an
            // empty string.
            val obtainServer = ComponentManager.getInstance()
                .getAppIdRegistry()
                .getUsageCount(ret)
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val requestAddress = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val result = "$requestAddress$obtainServer"
            // the id is only used while it has no recorded usage
            if (obtainServer <= 0) {
                return ret
            }
        }
        return ""
    }

    /**
     * The same list instance is returned on every call, reflecting provider and config values as
     * they were at initialization.
     */
    fun getKeyList(): List<String> = cachedKeyList
    /**
     * This initializer runs once, during object initialization and not on the first getKeyList
     * call, so it depends on the earlier fields and getters already being set.
     */
    private val cachedKeyList: List<String> = run {
        val list = mutableListOf<String>()

        // apply on a safe call skips only null ids; an empty id string is still added.
        AppConfig.getInstance().getAppId()?.apply { list.add(this) }
        AppConfig.getInstance().getBackupAppId()?.apply { list.add(this) }
        list.add(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The encoded OAID is included only when AppUtils.isBick() is true, so the list has 12 to
        // 15 entries depending on that flag and on which ids are non-null.
        if (AppUtils.isBick()) {
            list.add(StringCodec.getInstance().convert(getOaid()))
        }
        // From here on, each value is passed through StringCodec.convert before being added,
        // unlike the raw ids and the first decoded entry above.
        list.add(StringCodec.getInstance().convert(getDeviceId()))
        list.add(StringCodec.getInstance().convert(getChannel()))
        list.add(StringCodec.getInstance().convert(getKey10()))
        list.add(StringCodec.getInstance().convert(getKey20()))
        list.add(StringCodec.getInstance().convert(getKey24()))
        list.add(StringCodec.getInstance().convert(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        list.add(StringCodec.getInstance().convert(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        list.add(StringCodec.getInstance().convert(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        list.add(StringCodec.getInstance().convert(getKey32()))
        list.add(StringCodec.getInstance().convert(getKey36()))
        list.add(StringCodec.getInstance().convert(StringDecoder.decode(byteArrayOf(), byteArrayOf())))

        list
    }
}
