package status

import xi.ListItem

/** A gift card row that shows a card's status text; the card rows tell it apart by its type only. */
abstract class GiftCartStatusTextItem : ListItem()
