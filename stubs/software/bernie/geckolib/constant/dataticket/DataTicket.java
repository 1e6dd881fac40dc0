// Stand-in for GeckoLib's DataTicket (GeckoLib is not available here): the typed key of a value that an
// animation state carries.
package software.bernie.geckolib.constant.dataticket;

public record DataTicket<D>(String id) {
}
