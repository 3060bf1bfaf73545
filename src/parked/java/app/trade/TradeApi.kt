package app.trade

import app.upload.ModuleBundleRepository

/**
 * The trade (mall) pages are a React Native bundle: this asks for the bundle of this SDK version and
 * hands on the path of the unpacked file.
 */
class TradeApi : ModuleBundleRepository()
