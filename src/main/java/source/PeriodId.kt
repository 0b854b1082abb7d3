/*
 * Data class, so ids with equal uids are equal and hash alike.
 */
package source

data class PeriodId(val uid: Any)
