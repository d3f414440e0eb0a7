// Stand-in for Google Fit's history read result.
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

class DataReadResponse internal constructor(val buckets: List<Bucket>)
