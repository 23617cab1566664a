/* The app's settings, read by Jparser: server paths, ad ids, CryptoHandler's key (CSK) and the
 * JSON field names (SK*, J*) of the requests and answers. */
#include <jni.h>

static const char *SETTINGS = "{"
    "\"GPDR\":\"pub-1000000000000000\","
    "\"AA\":\"ca-app-pub-1000000000000000~1000000001\","
    "\"AB\":\"ca-app-pub-1000000000000000/1000000002\","
    "\"AI\":\"ca-app-pub-1000000000000000/1000000003\","
    "\"AR\":\"ca-app-pub-1000000000000000/1000000004\","
    "\"AL\":\"api/login\",\"AIL\":\"api/images\",\"ACL\":\"api/connection\","
    "\"AGRLL\":\"api/register\",\"AGRL\":\"api/games/rate\",\"ADGL\":\"api/games/daily\","
    "\"AAIL\":\"api/ads\",\"ARGL\":\"api/report\",\"AUAL\":\"api/usage\","
    "\"AGTL\":\"api/games/top\",\"ARDL\":\"api/games/random\",\"AGDL\":\"api/games/detail\","
    "\"AMBL\":\"api/main/banner\",\"ASGL\":\"api/search\",\"ACIL\":\"api/categories\","
    "\"GIL\":\"images/\",\"ACID\":\"api/categories/games\",\"AGL\":\"game/\",\"AMPL\":\"api/games/played\","
    "\"AFLL\":\"api/favorites/list\",\"AFL\":\"api/favorites\",\"AUL\":\"api/user\","
    "\"AURL\":\"api/user/rate\",\"AUAAL\":\"api/usage/points\","
    "\"CSK\":\"dd-4f9c2a7e81b3d\",\"AKK\":\"drawdefense-android\","
    "\"SK1\":\"app_key\",\"SK2\":\"user_id\",\"SKGR\":\"platform\",\"SKGAID\":\"gaid\","
    "\"JCID\":\"category_id\",\"JCN\":\"category_name\",\"JCI\":\"category_image\","
    "\"JGN\":\"game_name\",\"JGI\":\"game_image\",\"JGID\":\"game_id\",\"JGD\":\"game_description\","
    "\"JGRU\":\"game_rate_users\",\"JGL\":\"game_link\",\"JGR\":\"game_rate\",\"JGTV\":\"game_views\","
    "\"JGLK\":\"game_likes\",\"JGRV\":\"game_reviews\",\"JGP\":\"game_played\",\"JGF\":\"game_favorites\","
    "\"JVSGK\":\"similar_games\",\"AMBKMP\":\"banner_image\",\"AMBKL\":\"banner_link\","
    "\"AMBKS\":\"banner_size\""
    "}";

JNIEXPORT jstring JNICALL
Java_com_calbevik_drawdefense_utils_Jparser_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, SETTINGS);
}
