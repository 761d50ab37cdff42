package xi

/** One perks benefit as the CMS describes it: an icon, a title and what the benefit gives. */
data class PerksBenefit(val title: String?, val description: String?, val imageUrl: String?)
