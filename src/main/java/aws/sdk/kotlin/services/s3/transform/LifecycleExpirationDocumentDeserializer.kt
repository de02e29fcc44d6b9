/*
 * Reads one LifecycleExpiration XML element into a LifecycleExpiration model through its builder.
 * Each call builds fresh field descriptors and registers them on an object descriptor, which
 * assigns the indices the loop matches against. The struct iterator reports the index of each next
 * child element, the matching branch decodes it by its kind into the builder, and a null index
 * ends the loop before the model is built.
 */
package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.model.LifecycleExpiration
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal fun deserializeLifecycleExpirationDocument(deserializer: Deserializer): LifecycleExpiration {
    val builder = LifecycleExpiration.Builder()
    val DateDescriptor = SdkFieldDescriptor(SerialKind.Timestamp, XmlSerialName("Date"))
    val DaysDescriptor = SdkFieldDescriptor(SerialKind.Integer, XmlSerialName("Days"))
    val ExpiredObjectDeleteMarkerDescriptor = SdkFieldDescriptor(SerialKind.Boolean, XmlSerialName("ExpiredObjectDeleteMarker"))
    val LifecycleExpirationDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("LifecycleExpiration"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(DateDescriptor)
        field(DaysDescriptor)
        field(ExpiredObjectDeleteMarkerDescriptor)
    }
    val iterator = deserializer.deserializeStruct(LifecycleExpirationDescriptor)
    loop@ while (true) {
        when (iterator.findNextFieldIndex()) {
            // The date is read as text and parsed with Instant.fromIso8601, not read through a
            // timestamp reader.
            DateDescriptor.index -> builder.date = Instant.fromIso8601(iterator.deserializeString())
            DaysDescriptor.index -> builder.days = iterator.deserializeInt()
            ExpiredObjectDeleteMarkerDescriptor.index -> builder.expiredObjectDeleteMarker = iterator.deserializeBoolean()
            // a null index means the struct has no more fields
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
    // Any field whose element never appeared keeps the builder's default.
    return builder.build()
}
