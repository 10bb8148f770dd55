package app.version

import E5.a_2

class AppVersion(
  vararg numbers: Int,
) : a_2(numbers.copyOf()) {
  companion object {
    @JvmField
    val current: AppVersion = AppVersion(
      1,
      0,
      7,
    )

    init {
      // Instance without version numbers; it is not kept.
      AppVersion()
    }
  }
}
